package com.ellenia.direto.fragments

import com.ellenia.direto.databinding.MoreInfoDialogFragmentBinding
import com.ellenia.direto.viewmodel.MoreInfoDialogViewModel
import com.ellenia.homeFood.R

/**
 * The store's info as a bottom sheet; "store_id" names the store (the open one when absent).
 */
class MoreInfoDialogFragment : BaseBottomSheetDialogFragment<MoreInfoDialogViewModel, MoreInfoDialogFragmentBinding>() {
    override val viewModelClass = MoreInfoDialogViewModel::class.java
    override val layoutId = R.layout.more_info_dialog_fragment

    override fun bindViewModel() {
        viewModel.onViewCreated(activity, arguments)
        binding.setViewModel(viewModel)
    }
}
