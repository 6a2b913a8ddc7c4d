package com.ellenia.direto.holders

import com.ellenia.direto.databinding.ItemLoadingBinding

/**
 * A loading row of a list of T; it shows only a spinner.
 */
class GenericLoadingViewHolder<T>(binding: ItemLoadingBinding) : BaseViewHolder(binding.root) {

    override fun bind(item: Any) {}
}
