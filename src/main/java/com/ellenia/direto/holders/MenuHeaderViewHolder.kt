/*
 * Binds the header view model. On a tap it finds the activity from the tapped view and shows
 * MoreInfoDialogFragment on its support fragment manager; when no activity is found, the tap does
 * nothing.
 */
package com.ellenia.direto.holders

import com.ellenia.direto.databinding.MenuHeaderViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.fragments.MoreInfoDialogFragment
import com.ellenia.direto.viewmodel.MenuHeaderViewModel

/**
 * The store's header; tapping it shows the open store's info.
 */
class MenuHeaderViewHolder(val binding: MenuHeaderViewHolderBinding) : BaseViewHolder(binding.root) {

    override fun bind(item: Any) {
        binding.viewModel = item as MenuHeaderViewModel
        itemView.setOnClickListener { view -> findActivity(view)?.let { MoreInfoDialogFragment().show(it.supportFragmentManager, null) } }
    }
}
