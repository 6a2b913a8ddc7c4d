/*
 * Adds a chainable positive button that takes a Kotlin lambda, and recolours the dialog's buttons
 * when it shows.
 */
package com.ellenia.direto.utils

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * An alert dialog builder; with `accentButtons` the dialog's buttons take the accent colour.
 */
class DialogBuilder(context: Context, private val accentButtons: Boolean) : AlertDialog.Builder(context) {

    /**
     * Returns this builder rather than the base type, so calls can go on chaining.
     */
    fun addPositiveButton(textRes: Int, listener: (DialogInterface, Int) -> Unit): DialogBuilder {
        setPositiveButton(textRes, listener)
        return this
    }

    override fun create(): AlertDialog {
        val dialog = super.create()
        if (accentButtons) {
            // The buttons can only be reached once the dialog is showing. A show listener set on
            // the dialog later replaces this one and its colouring.
            dialog.setOnShowListener {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(AppSettings.accentColor)
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(AppSettings.accentColor)
            }
        }
        return dialog
    }
}
