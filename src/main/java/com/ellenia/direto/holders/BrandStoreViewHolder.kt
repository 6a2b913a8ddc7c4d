/*
 * Binds a store row and sets its click listener again on every bind, so a recycled row selects the
 * store it now shows. With no brandViewModel the tap does nothing.
 */
package com.ellenia.direto.holders

import com.ellenia.direto.databinding.BrandStoreViewHolderBinding
import com.ellenia.direto.holders.viewmodel.BrandStoreViewModel

/**
 * A store of the brand; tapping it opens the store.
 */
class BrandStoreViewHolder(val binding: BrandStoreViewHolderBinding) : BaseViewHolder(binding.root) {

    override fun bind(item: Any) {
        val viewModel = item as BrandStoreViewModel
        binding.viewModel = viewModel
        itemView.setOnClickListener { viewModel.brandViewModel?.selectStore(viewModel.store) }
    }
}
