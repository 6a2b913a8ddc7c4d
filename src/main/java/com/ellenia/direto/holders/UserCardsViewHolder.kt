/*
 * Binds a saved-card row: the label shows the card's brand and number, and the remove button calls
 * the item's removal callback with that card.
 */
package com.ellenia.direto.holders

import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.direto.databinding.ItemUserCardBinding
import com.ellenia.homeFood.R

/**
 * A saved card ("Visa final 1111") with its remove button.
 */
class UserCardsViewHolder(private val binding: ItemUserCardBinding) : BaseViewHolder(binding.root) {

    override fun bind(item: Any) {
        // The item must be a ProfileItems; an item without a cardItem leaves the row unbound.
        val cardItem = (item as ProfileAdapter.ProfileItems).cardItem ?: return
        binding.cardText.text = getContext().getString(R.string.card_payment_method, cardItem.card.brand, cardItem.card.cardNumber)
        binding.removeButton.setOnClickListener { cardItem.removerCard(cardItem.card) }
    }
}
