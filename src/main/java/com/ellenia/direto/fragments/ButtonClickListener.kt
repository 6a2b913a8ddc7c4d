package com.ellenia.direto.fragments

import android.view.View
import com.ellenia.homeFood.R

/**
 * Clicks on the cart screen; `code` names the view: 0 an applied promotion and 2 a reward not
 * applied (both remove it), 1 "add more items" and 8 the empty cart's button (back to the menu),
 * 3 the schedule, 4 the address, 5 "edit cart", 6 the notes, 7 the finish button.
 */
class ButtonClickListener(private val fragment: ReviewOrderFragment, private val code: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (code) {
            0, 2 -> fragment.onClickRedeemRewards(true)
            1, 8 -> {
                val parent = fragment.parentFragment as? StoreParentFragment
                if (parent != null) parent.binding.bottomNavigation.selectedItemId = R.id.tabMenu else fragment.activity?.finish()
            }
            3 -> fragment.openScheduleSelector()
            4 -> fragment.openAddressSheet("cart")
            5 -> EditCartFragment.start(fragment)
            6 -> fragment.presenter.trackEvent("set_notes", "cart")
            7 -> if (!fragment.loading && fragment.mFinishButtonState == ReviewOrderFragment.Companion.FinishButtonState.OPTION_REQUIRED) {
                fragment.openScheduleSelector()
            } else {
                fragment.onCheckout()
            }
        }
    }
}
