package com.ellenia.direto.databinding

import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.viewmodel.SelectInstallmentViewModel
import com.ellenia.homeFood.R

/**
 * The installment chosen for the card, included in new_card_fragment.
 */
class SelectInstallmentBinding(root: View) : LayoutBinding(root) {
    val installmentText: TextView = ViewCompat.requireViewById(root, R.id.installmentText)

    private val textObserver = Observer<CharSequence?> { installmentText.text = it }
    private var model: SelectInstallmentViewModel? = null

    // Observed on the hosting activity, as the including binding does with its own data; the
    // previous view model stops being observed.
    fun setViewModel(viewModel: SelectInstallmentViewModel?) {
        val owner = lifecycleOwner ?: findActivity(root) ?: return
        model?.text?.removeObserver(textObserver)
        model = viewModel
        viewModel?.text?.observe(owner, textObserver)
    }
}
