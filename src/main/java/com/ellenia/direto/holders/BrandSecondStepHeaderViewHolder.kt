/*
 * Binds a brand second-step header row by handing its view model to the data binding; any other
 * item type throws ClassCastException.
 */
package com.ellenia.direto.holders

import com.ellenia.direto.databinding.BrandSecondStepHeaderViewHolderBinding
import com.ellenia.direto.holders.viewmodel.BrandSecondStepHeaderViewModel

class BrandSecondStepHeaderViewHolder(val binding: BrandSecondStepHeaderViewHolderBinding) : BaseViewHolder(binding.root) {

    override fun bind(item: Any) {
        binding.viewModel = item as BrandSecondStepHeaderViewModel
    }
}
