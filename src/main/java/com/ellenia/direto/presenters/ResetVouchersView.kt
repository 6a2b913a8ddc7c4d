/*
 * Returns the review-order screen's voucher block to its empty state: shown, titled by the
 * constructor flag, offering an add action, with reward and warning texts cleared and the
 * applied-promotion observer replaced. Discount views are then hidden and voucher input is shown.
 */
package com.ellenia.direto.presenters

import android.view.View
import androidx.core.content.ContextCompat
import com.ellenia.direto.extensions.applyTint
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.fragments.VouchersClickListener
import com.ellenia.homeFood.R
import listeners.VoucherObserver

class ResetVouchersView(private val showVouchersAndRewards: Boolean) : (ReviewOrderFragment) -> Unit {
    override fun invoke(fragment: ReviewOrderFragment) {
        fragment.binding?.layoutAddVouchersOrRewards?.let { inc ->
            inc.root.visibility = View.VISIBLE
            inc.voucherContainer?.setOnClickListener(VouchersClickListener(fragment, 9))
            inc.titleText?.text =
                if (showVouchersAndRewards) fragment.getString(R.string.vouchers_and_rewards)
                else fragment.getString(R.string.voucher)
            inc.actionText?.text = fragment.getString(R.string.add)
        }
        fragment.context?.let { context ->
            val deselectColor = ContextCompat.getColor(context, R.color.gray50)
            // Removing existing observers first keeps a repeated reset from stacking a second
            // VoucherObserver on appliedPromotion.
            fragment.viewModel.appliedPromotion.removeObservers(fragment)
            fragment.viewModel.appliedPromotion.observe(fragment, VoucherObserver(fragment, 2))
            // Only runs with a context. Tints the icon gray and clears both reward texts.
            fragment.binding?.layoutAddVouchersOrRewards?.let { inc ->
                inc.rewardsIcon?.applyTint(deselectColor)
                inc.rewardText?.visibility = View.GONE
                inc.rewardText?.text = null
                inc.warningText?.visibility = View.GONE
                inc.warningText?.text = null
            }
        }
        // These two calls run even when the binding or the context is null.
        fragment.hideDiscountViews()
        fragment.showVoucherInput()
    }
}
