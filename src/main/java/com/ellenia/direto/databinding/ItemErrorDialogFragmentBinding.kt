/*
 * Shows an item error in a dialog layout and hands its button clicks to an
 * ItemErrorDialogViewModel. Setting the view model fills the message, hides the schedule button
 * when scheduling isn't possible, and wires each button to the view model along with the fragment
 * that hosts this view.
 */
package com.ellenia.direto.databinding

import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ellenia.direto.viewmodel.ItemErrorDialogViewModel
import com.ellenia.direto.viewmodel.ItemErrorDialogViewModel.ActionType
import com.ellenia.homeFood.R

class ItemErrorDialogFragmentBinding(root: View) : LayoutBinding(root) {
    val messageText: TextView = ViewCompat.requireViewById(root, R.id.messageText)
    val editCartButton: View = ViewCompat.requireViewById(root, R.id.editCartButton)
    val scheduleButton: View = ViewCompat.requireViewById(root, R.id.scheduleButton)
    val closeButton: View = ViewCompat.requireViewById(root, R.id.closeButton)

    // The buttons hand the sheet (the fragment showing this view) to the view model.
    var viewModel: ItemErrorDialogViewModel? = null
        set(value) {
            field = value
            value ?: return
            messageText.text = value.message
            scheduleButton.visibility = if (value.canSchedule) View.VISIBLE else View.GONE
            editCartButton.setOnClickListener { value.onAction(ActionType.EDIT_CART, sheet()) }
            scheduleButton.setOnClickListener { value.onAction(ActionType.SCHEDULE, sheet()) }
            closeButton.setOnClickListener { value.close(sheet()) }
        }

    /**
     * The fragment is looked up at click time, and FragmentManager.findFragment throws if root
     * isn't inside a fragment's view.
     */
    private fun sheet(): Fragment = FragmentManager.findFragment(root)
}
