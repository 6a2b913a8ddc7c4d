/*
 * Builds a new voucher dialog with a fresh EditText on each tap. Add sends the typed text to the
 * presenter as a Voucher promotion, Cancel dismisses, and the rewards button is added only while
 * the presenter has rewards enabled.
 */
package com.ellenia.direto.fragments

import android.view.View
import android.widget.EditText
import com.ellenia.direto.model.entity.RewardInfo
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.homeFood.R
import listeners.DismissClickListener

/**
 * Code 9, the vouchers row with nothing applied: asks for a voucher code; a logged-in customer
 * can open the rewards instead.
 */
class VouchersClickListener(private val fragment: ReviewOrderFragment, private val code: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Any other code leaves the tap without effect.
        if (code != 9) return
        val input = EditText(view.context)
        val builder = DialogBuilder(view.context, true)
            .setTitle(R.string.voucher)
            .setView(input)
            .setPositiveButton(R.string.add) { dialog, _ ->
                fragment.presenter.applyPromotion(RewardInfo.Promotion.Voucher, input.text.toString(), false)
                fragment.hideKeyboardAndDismiss(input, dialog)
            }
            .setNegativeButton(R.string.cancel, DismissClickListener)
        if (fragment.presenter.rewardsEnabled) {
            builder.setNeutralButton(R.string.my_rewards) { _, _ -> fragment.onClickRedeemRewards(false) }
        }
        builder.show()
    }
}
