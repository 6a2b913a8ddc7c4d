package com.ellenia.direto.holders

import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.databinding.MenuItemViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.viewmodel.MenuItemViewModel

/**
 * A menu item; tapping it opens the item to add it to the cart.
 */
class MenuItemViewHolder(val binding: MenuItemViewHolderBinding) : BaseViewHolder(binding.root) {

    override fun bind(item: Any) {
        val viewModel = item as MenuItemViewModel
        binding.viewModel = viewModel
        itemView.setOnClickListener { view ->
            findActivity(view)?.let { it.startActivity(IntentsFactory.itemIntent(it, viewModel.item, viewModel.item.pizza != null)) }
        }
    }
}
