package com.ellenia.direto.holders

import com.bumptech.glide.Glide
import com.ellenia.direto.databinding.BrandHeaderViewHolderBinding
import com.ellenia.direto.holders.viewmodel.BrandHeaderViewModel

class BrandHeaderViewHolder(val binding: BrandHeaderViewHolderBinding) : BaseViewHolder(binding.root) {

    override fun bind(item: Any) {
        val viewModel = item as BrandHeaderViewModel
        Glide.with(itemView).load(viewModel.imageUrl).into(BrandHeaderViewHolderSetUpLayoutTarget(viewModel.layoutInfo, this))
    }
}
