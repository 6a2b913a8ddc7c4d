/*
 * Shows the profile save button from ProfileItems: enabled, in the app's primary color and wired
 * to the item's action when saveEnabled is true, otherwise disabled and gray.
 */
package com.ellenia.direto.holders.profile

import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.direto.databinding.ItemSaveUserInfoBinding
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.utils.AppSettings
import com.ellenia.homeFood.R

class UserSaveInfoViewHolder(val binding: ItemSaveUserInfoBinding) : BaseViewHolder(binding.root) {

    companion object {
        const val SAVE_INFO_VIEW_TYPE = 0
    }

    override fun bind(item: Any) {

        val items = item as ProfileAdapter.ProfileItems

        if (items.saveEnabled) {
            binding.saveButton.isEnabled = true
            binding.saveButton.background = ColorDrawable(AppSettings.primaryColor)
            // A null action makes the click do nothing.
            binding.saveButton.setOnClickListener { items.action?.invoke() }
        } else {
            // No listener is cleared here; a listener set by an earlier enabled bind stays
            // attached, but a disabled button does not perform clicks.
            binding.saveButton.isEnabled = false
            binding.saveButton.background = ColorDrawable(ContextCompat.getColor(itemView.context,R.color.gray50))
        }

    }
}
