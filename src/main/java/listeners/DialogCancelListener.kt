package listeners

import android.content.DialogInterface
import com.ellenia.direto.fragments.ReviewOrderFragment

/**
 * The cart's loading dialog was cancelled: the fragment no longer holds it.
 */
class DialogCancelListener(private val fragment: ReviewOrderFragment) : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface?) {
        fragment.dialog = null
    }
}
