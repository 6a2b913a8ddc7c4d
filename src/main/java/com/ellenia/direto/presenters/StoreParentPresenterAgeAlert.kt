/*
 * Shows a non-cancelable age warning dialog on the store screen and keeps it in the fragment's
 * ageAlertDialog. While that dialog is showing, no second one is created, and nothing happens when
 * the fragment has no context.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.StoreParentFragment
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.homeFood.R

internal object StoreParentPresenterAgeAlert : (StoreParentFragment) -> Unit {
    override fun invoke(fragment: StoreParentFragment) {
        fragment.context?.apply {
            val dialog = fragment.ageAlertDialog
            if (dialog == null || !dialog.isShowing) {
                fragment.ageAlertDialog = DialogBuilder(this, false).apply {
                    setTitle(R.string.attention)
                    setMessage(R.string.age_alert_message)
                    // OK only dismisses the dialog, and setCancelable(false) keeps back presses
                    // and outside taps from closing it.
                    setPositiveButton(R.string.ok_got_it) { clickedDialog, _ -> clickedDialog.dismiss() }
                    setCancelable(false)
                }.show()
            }
        }
    }
}
