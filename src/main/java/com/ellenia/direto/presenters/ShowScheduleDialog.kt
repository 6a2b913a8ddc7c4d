/*
 * Shows the schedule-choice dialog with an OK button wired to ScheduleConfirmListener and a cancel
 * button wired to DismissClickListener. The dialog is not stored on the fragment, and nothing is
 * shown without a context.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.homeFood.R
import listeners.DismissClickListener
import listeners.ScheduleConfirmListener

object ShowScheduleDialog : (ReviewOrderFragment) -> Unit {
    override fun invoke(fragment: ReviewOrderFragment) {
        fragment.context?.let { context ->
            DialogBuilder(context, true)
                .setTitle(R.string.choose_your_schedule)
                .setPositiveButton(R.string.ok_schedule, ScheduleConfirmListener(fragment, 1))
                .setNegativeButton(R.string.cancel, DismissClickListener)
                .show()
        }
    }
}
