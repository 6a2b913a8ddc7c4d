/*
 * Fills a dialog's title, description and two buttons from a GenericDialogViewModel each time one
 * is assigned.
 */
package com.ellenia.direto.databinding

import android.view.View
import androidx.core.view.ViewCompat
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import com.ellenia.direto.viewmodel.GenericDialogViewModel
import com.ellenia.homeFood.R

class GenericDialogFragmentBinding(root: View) : LayoutBinding(root) {
    val title: TextView = ViewCompat.requireViewById(root, R.id.title)
    val description: TextView = ViewCompat.requireViewById(root, R.id.description)
    val positiveButton: Button = ViewCompat.requireViewById(root, R.id.positiveButton)
    val negativeButton: Button = ViewCompat.requireViewById(root, R.id.negativeButton)

    // A button without text is not shown.
    var viewModel: GenericDialogViewModel? = null
        set(value) {
            // A null view model clears every text.
            field = value
            title.text = value?.title
            description.text = value?.description
            positiveButton.text = value?.positiveText
            negativeButton.text = value?.negativeText
            // Empty and null text both hide a button, so a null view model hides both buttons.
            positiveButton.isVisible = !value?.positiveText.isNullOrEmpty()
            negativeButton.isVisible = !value?.negativeText.isNullOrEmpty()
            // Listeners are replaced on each assignment and call the view model given here; with a
            // null view model a click does nothing.
            positiveButton.setOnClickListener { value?.onPrimaryClick() }
            negativeButton.setOnClickListener { value?.onSecondaryClick() }
        }
}
