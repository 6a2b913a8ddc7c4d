package com.ellenia.direto.holders

import com.ellenia.direto.databinding.MenuHeaderViewHolderBinding
import com.ellenia.direto.viewmodel.MenuHeaderViewModel

class MenuHeaderViewHolder(val binding: MenuHeaderViewHolderBinding) : BaseViewHolder(binding.root) {

    override fun bind(item: Any) {
        binding.viewModel = item as MenuHeaderViewModel
    }
}
