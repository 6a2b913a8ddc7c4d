package com.ellenia.direto.utils

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.ellenia.direto.fragments.GenericDialogFragment

/**
 * Shows a GenericDialogFragment with these texts. The positive button runs the callback kept in
 * `listeners` under this builder's `id`; an empty negative text means no negative button.
 */
class GenericBottomsheetBuilder(private val fragmentManager: FragmentManager) {
    var title = ""
    var description = ""
    var positiveButtonText = ""
    var negativeButtonText = ""
    val id = nextId++

    fun show() {
        GenericDialogFragment().apply {
            arguments = bundleOf(
                "id" to this@GenericBottomsheetBuilder.id,
                "title" to title,
                "description" to description,
                "positive" to positiveButtonText,
                "negative" to negativeButtonText
            )
        }.show(fragmentManager, "generic_dialog_$id")
    }

    companion object {
        private var nextId = 0
        val listeners = mutableMapOf<Int, () -> Unit>()
    }
}
