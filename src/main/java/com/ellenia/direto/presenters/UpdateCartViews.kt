/*
 * Pushes a fresh cart snapshot into the review-order screen: notes, totals, minimum order,
 * finish-button state, free-delivery progress and delivery fee. It writes the fragment's price
 * fields before the views that display them. It calls updateFinishButton only after
 * mFinishButtonState is set, so the button reads the new state. The free-delivery block picks one
 * of three branches by comparing the subtotal with the threshold.
 */
package com.ellenia.direto.presenters

import android.text.Html
import android.text.SpannableStringBuilder
import android.view.View
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.homeFood.R

class UpdateCartViews(
    private val notes: String,
    private val total: Double,
    private val subtotal: Double,
    private val minimumOrder: Double,
    private val hideFreeDelivery: Boolean,
    private val freeDeliveryThreshold: Double,
    private val deliveryFee: String
) : (ReviewOrderFragment) -> Unit {
    override fun invoke(fragment: ReviewOrderFragment) {
        val notesFocused = fragment.binding?.orderNotes?.isFocused == true
        // Skipping a focused notes field keeps the user's in-progress typing and cursor from being
        // overwritten by the snapshot.
        if (!notesFocused)
            fragment.binding?.orderNotes?.text = SpannableStringBuilder(notes)

        fragment.mTotalPrice = total
        // mTotal holds the formatted string shared by the summary and the floating button.
        fragment.mTotal = fragment.mTotalPrice.formatPrice()
        fragment.binding?.layoutOrderSummary?.totalValue?.text = fragment.mTotal
        fragment.binding?.floatingBottomButton?.buttonTotal?.text = fragment.mTotal

        fragment.mSubtotalPrice = subtotal
        fragment.binding?.layoutOrderSummary?.subtotalValue?.text = fragment.mSubtotalPrice.formatPrice()

        fragment.mMinimumOrder = minimumOrder

        // OPTION_REQUIRED stays while there is no non-blank schedule description. Otherwise
        // isActive forces UNAVAILABLE_ITEM, and a subtotal that reaches the minimum, or a minimum
        // of zero or less, gives NEXT. Example: subtotal 15.0 with minimum 20.0 gives
        // MINIMUN_ORDER, and subtotal 0.0 with minimum 0.0 gives NEXT because the minimum check
        // passes.
        fragment.mFinishButtonState =
            if (fragment.mFinishButtonState == ReviewOrderFragment.Companion.FinishButtonState.OPTION_REQUIRED &&
                (fragment.mScheduledDescription == null || fragment.mScheduledDescription!!.isBlank())
            ) fragment.mFinishButtonState
            else {
                if (fragment.isActive)
                    ReviewOrderFragment.Companion.FinishButtonState.UNAVAILABLE_ITEM
                else if ((subtotal >= 0.01 && subtotal >= minimumOrder) || minimumOrder <= 0.0)
                    ReviewOrderFragment.Companion.FinishButtonState.NEXT
                else ReviewOrderFragment.Companion.FinishButtonState.MINIMUN_ORDER
            }

        fragment.updateFinishButton()

        // A zero threshold hides the block, which also keeps the later subtotal / threshold
        // division from running with zero.
        if (hideFreeDelivery || freeDeliveryThreshold == 0.0) {
            fragment.binding?.freeDeliveryProgress?.root?.visibility = View.GONE
        } else {
            fragment.binding?.freeDeliveryProgress?.let {
                it.freeDeliveryValue?.text = freeDeliveryThreshold.formatPrice()
                when {
                    // Reaching the threshold caps the shown current value at the threshold and
                    // fills the bar to 100.
                    subtotal >= freeDeliveryThreshold -> {
                        it.currentValue?.text = freeDeliveryThreshold.formatPrice()
                        it.message?.text = Html.fromHtml(fragment.requireContext().getString(R.string.free_delivery_attained))
                        it.message?.setTextColor(fragment.resources.getColor(R.color.light_green))
                        it.checkIcon?.visibility = View.VISIBLE
                        it.checkIcon?.setColorFilter(fragment.resources.getColor(R.color.light_green))
                        it.progressBar?.progress = 100
                    }
                    subtotal == 0.0 -> {
                        it.currentValue?.text = subtotal.formatPrice()
                        it.checkIcon?.visibility = View.GONE
                        it.message?.text = Html.fromHtml(
                            fragment.requireContext().getString(
                                R.string.free_delivery_minimum_order,
                                freeDeliveryThreshold.formatPrice()
                            )
                        )
                        it.message?.setTextColor(fragment.resources.getColor(R.color.black))
                        it.progressBar?.progress = 0
                    }
                    else -> {
                        it.currentValue?.text = subtotal.formatPrice()
                        it.checkIcon?.visibility = View.GONE
                        val remainingValue = freeDeliveryThreshold - subtotal
                        it.message?.text = Html.fromHtml(
                            fragment.requireContext().getString(
                                R.string.free_delivery_remaining_value,
                                remainingValue.formatPrice()
                            )
                        )
                        it.message?.setTextColor(fragment.resources.getColor(R.color.black))
                        // Example: subtotal 10.0 with threshold 30.0 shows 20.0 remaining and
                        // gives 33.33, which toInt truncates to a progress of 33.
                        it.progressBar?.progress = ((subtotal / freeDeliveryThreshold) * 100).toInt()
                    }
                }
            }
            fragment.binding?.freeDeliveryProgress?.root?.visibility = View.VISIBLE
        }

        fragment.showDeliveryFee(deliveryFee)
    }
}
