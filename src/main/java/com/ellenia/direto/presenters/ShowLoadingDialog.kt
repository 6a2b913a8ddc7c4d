/*
 * Builds and shows the loading dialog from a singleton action that holds no state of its own, and
 * does nothing without a context.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.homeFood.R
import listeners.DialogCancelListener

object ShowLoadingDialog : (ReviewOrderFragment) -> Unit {
    override fun invoke(fragment: ReviewOrderFragment) {
        fragment.context?.let { context ->
            val builder = DialogBuilder(context, false)
                .setView(R.layout.dialog_loading)
                .setOnCancelListener(DialogCancelListener(fragment))

            // Kept on the fragment's dialog field, replacing any earlier reference held there.
            fragment.dialog = builder.create()
            fragment.dialog?.show()
        }
    }
}
