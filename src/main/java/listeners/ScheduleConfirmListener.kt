package listeners

import android.content.DialogInterface
import com.ellenia.direto.fragments.ReviewOrderFragment

/**
 * Code 1, "schedule" in the cart's schedule dialog: opens the schedule selector.
 */
class ScheduleConfirmListener(private val fragment: ReviewOrderFragment, private val code: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (code == 1) fragment.openScheduleSelector()
    }
}
