/*
 * Shows the loyalty program's title and description in a dialog only for code 1. With any other
 * code the tap does nothing. The OK button is given no listener of its own.
 */
package com.ellenia.direto.holders

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.homeFood.R

/**
 * Code 1: "learn more" tells how the loyalty program works.
 */
class LoyaltyClickListener(private val activity: AppCompatActivity, private val code: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (code) {
            1 -> DialogBuilder(activity, true)
                .setTitle(R.string.loyalty_program)
                .setMessage(R.string.loyalty_program_description)
                .setPositiveButton(R.string.ok, null)
                .show()
        }
    }
}
