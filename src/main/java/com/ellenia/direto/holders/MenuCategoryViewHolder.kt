/*
 * Binds a menu category row by giving its MenuCategoryViewModel to the data binding; any other
 * item throws ClassCastException.
 */
package com.ellenia.direto.holders

import com.ellenia.direto.databinding.MenuCategoryViewHolderBinding
import com.ellenia.direto.viewmodel.MenuCategoryViewModel

class MenuCategoryViewHolder(val binding: MenuCategoryViewHolderBinding) : BaseViewHolder(binding.root) {

    override fun bind(item: Any) {
        binding.viewModel = item as MenuCategoryViewModel
    }
}
