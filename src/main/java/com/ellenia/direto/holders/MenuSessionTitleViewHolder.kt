/*
 * Binds a menu section title row by giving its MenuSessionTitleViewModel to the data binding; any
 * other item throws ClassCastException.
 */
package com.ellenia.direto.holders

import com.ellenia.direto.databinding.MenuSessionTitleViewHolderBinding
import com.ellenia.direto.viewmodel.MenuSessionTitleViewModel

class MenuSessionTitleViewHolder(val binding: MenuSessionTitleViewHolderBinding) : BaseViewHolder(binding.root) {

    override fun bind(item: Any) {
        binding.viewModel = item as MenuSessionTitleViewModel
    }
}
