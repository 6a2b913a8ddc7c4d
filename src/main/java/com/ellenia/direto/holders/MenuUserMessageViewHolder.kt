/*
 * Binds a menu user message row by giving its MenuUserMessageViewModel to the data binding; any
 * other item throws ClassCastException.
 */
package com.ellenia.direto.holders

import com.ellenia.direto.databinding.MenuUserMessageViewHolderBinding
import com.ellenia.direto.viewmodel.MenuUserMessageViewModel

class MenuUserMessageViewHolder(val binding: MenuUserMessageViewHolderBinding) : BaseViewHolder(binding.root) {

    override fun bind(item: Any) {
        binding.viewModel = item as MenuUserMessageViewModel
    }
}
