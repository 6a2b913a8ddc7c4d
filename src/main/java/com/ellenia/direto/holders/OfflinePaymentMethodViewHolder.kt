/*
 * Draws one pay-on-delivery option from an OfflinePaymentItem. A tap on an available option is
 * handed to the fragment's OfflinePaymentPresenter, which does the selecting.
 */
package com.ellenia.direto.holders

import androidx.core.view.isVisible
import com.ellenia.direto.adapters.OfflinePaymentAdapter
import com.ellenia.direto.databinding.ItemPaymentMethodBinding
import com.ellenia.direto.extensions.formatCurrency
import com.ellenia.direto.fragments.OfflinePaymentFragment
import com.ellenia.direto.fragments.presenter
import com.ellenia.direto.presenters.OfflinePaymentPresenter

/**
 * A way to pay on delivery. The selected one shows the amount to pay; an unavailable one cannot
 * be picked.
 */
internal class OfflinePaymentMethodViewHolder(
    val binding: ItemPaymentMethodBinding,
    val mFragment: OfflinePaymentFragment,
    val price: Double
) : BaseViewHolder(binding.root) {

    override fun bind(item: Any) {
        val method = item as OfflinePaymentAdapter.OfflinePaymentMethodItem.OfflinePaymentItem
        binding.name.text = method.name
        binding.name.setTextColor(method.color)
        binding.subtitle.text = method.subtitle
        binding.radioButton.isChecked = method.selected
        binding.radioButton.isEnabled = method.available
        // Every row gets the same price given to the holder, but only the selected row shows it.
        binding.price.text = price.formatCurrency()
        binding.price.isVisible = method.selected
        // An unavailable row is drawn at half opacity with its radio button disabled.
        itemView.alpha = if (method.available) 1f else 0.5f
        itemView.setOnClickListener {
            // An available method must carry a paymentMethod, or the tap throws.
            if (method.available) (mFragment.presenter as OfflinePaymentPresenter).selectPaymentMethod(method.paymentMethod!!)
        }
    }
}
