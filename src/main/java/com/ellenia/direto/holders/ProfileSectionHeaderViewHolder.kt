/*
 * Shows a profile section header by writing the item's text into its title; the item must be a
 * ProfileItems.
 */
package com.ellenia.direto.holders

import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.direto.databinding.ProfileSectionHeaderBinding

class ProfileSectionHeaderViewHolder(private val binding: ProfileSectionHeaderBinding) : BaseViewHolder(binding.root) {

    override fun bind(item: Any) {
        binding.title.text = (item as ProfileAdapter.ProfileItems).text
    }
}
