/*
 * Binds the empty-menu row by giving its MenuEmptyViewViewModel to the data binding; any other
 * item throws ClassCastException.
 */
package com.ellenia.direto.holders

import com.ellenia.direto.databinding.MenuEmptyViewViewHolderBinding
import com.ellenia.direto.viewmodel.MenuEmptyViewViewModel

class MenuEmptyViewViewHolder(val binding: MenuEmptyViewViewHolderBinding) : BaseViewHolder(binding.root) {

    override fun bind(item: Any) {
        binding.viewModel = item as MenuEmptyViewViewModel
    }
}
