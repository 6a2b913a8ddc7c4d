package com.ellenia.direto.holders

import androidx.core.content.ContextCompat
import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.direto.databinding.ProfileOptionsBinding
import com.ellenia.homeFood.R

/**
 * One account option; a row without its own colour is written in the default text colour.
 */
class ProfileMoreViewHolder(private val binding: ProfileOptionsBinding) : BaseViewHolder(binding.root) {

    override fun bind(item: Any) {
        val option = item as ProfileAdapter.ProfileItems
        binding.optionText.text = option.text
        binding.optionText.setTextColor(option.color ?: ContextCompat.getColor(getContext(), R.color.gray100))
        binding.optionText.setOnClickListener { option.action?.invoke() }
    }
}
