/*
 * Builds a non-cancellable error bottom sheet. Its content comes from public fields that the
 * caller sets before showing it, as OnlineCheckoutFragment does through the view model's
 * fillErrorSheet. Accept runs acceptUnit and then closes the sheet. Cancel, shown only when
 * showCancel is set, finishes the activity of the parent OnlineCheckoutFragment.
 */
package com.ellenia.direto.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.ellenia.direto.databinding.OnlineErrorFragmentBinding
import com.ellenia.direto.extensions.applyStroke
import com.ellenia.direto.utils.AppSettings
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class OnlineErrorFragment : BottomSheetDialogFragment() {

    var title: CharSequence? = null
    var message: CharSequence? = null
    var acceptText: CharSequence? = null
    var showCancel: Boolean = false
    /**
     * Defaults to doing nothing, so Accept only dismisses unless a caller replaces it.
     */
    var acceptUnit: () -> Unit = {}

    companion object {
        const val REQUEST_CODE = 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.let {
            val inflater = LayoutInflater.from(context)
            val binding = OnlineErrorFragmentBinding.inflate(inflater)

            val buttonAccept = binding.buttonAccept
            val buttonCancel = binding.buttonCancel
            val descriptionTextView = binding.description
            val titleTextView = binding.title

            val content = binding.root
            // Non-null only when the sheet was shown from an OnlineCheckoutFragment's child
            // fragment manager. Otherwise Cancel just dismisses.
            val controller = parentFragment as? OnlineCheckoutFragment

            // With this false, back presses and touches outside the sheet do not close it, so only
            // the two buttons can.
            isCancelable = false

            titleTextView.text = title
            descriptionTextView.text = message

            buttonAccept.text = acceptText

            buttonAccept.applyStroke(AppSettings.primaryColor)

            // acceptUnit runs before dismissal, so it still sees the sheet as open.
            buttonAccept.setOnClickListener {
                acceptUnit.invoke()
                dialog.dismiss()
            }

            buttonCancel.isVisible = showCancel
            buttonCancel.setTextColor(AppSettings.primaryColor)
            buttonCancel.setOnClickListener {
                // Ends the whole checkout activity, not just this sheet.
                controller?.activity?.finish()
                dialog.dismiss()
            }

            dialog.setContentView(content)
        }
        return dialog
    }
}
