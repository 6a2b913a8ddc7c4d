/*
 * A brand header row whose layout needs no data, so bind ignores its item.
 */
package com.ellenia.direto.holders

import com.ellenia.direto.databinding.BrandHeaderViewHolderBinding

class BrandHeaderViewHolder(val binding: BrandHeaderViewHolderBinding) : BaseViewHolder(binding.root) {

    override fun bind(item: Any) {}
}
