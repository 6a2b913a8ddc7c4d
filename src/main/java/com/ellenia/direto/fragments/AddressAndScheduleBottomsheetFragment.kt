/*
 * Lets the customer pick delivery or takeout, and a schedule, in a bottom sheet. Each option goes
 * through choose, which edits the cart, posts an empty RESULT bundle to the parent fragment
 * manager and dismisses. pickAddress instead posts RESULT with CHANGE_ADDRESS and dismisses
 * without touching the cart. The current store decides which options are shown, and
 * SchedulerViewModel must be loaded with that store before its dates are read. Clicking a date
 * fills the times list, and each time then schedules through the view model inside choose.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import com.ellenia.direto.holders.viewmodel.SchedulerDateViewModel
import com.ellenia.direto.repositories.Cart
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.SchedulerViewModel
import com.ellenia.homeFood.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Delivery to an address or takeout, and when: now or a day and hour of the next week. A choice
 * is kept in the cart and announced as the fragment result RESULT; "change address" is announced
 * as RESULT with CHANGE_ADDRESS, for the cart screen to ask for the address.
 */
class AddressAndScheduleBottomsheetFragment : BottomSheetDialogFragment() {

    /**
     * Scoped to this fragment and created on first use in onViewCreated, so the loaded dates stay
     * with the sheet's view model store.
     */
    private val viewModel by lazy { ViewModelProvider(this)[SchedulerViewModel::class.java] }
    private val cartRepository = CartRepository()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_address_and_schedule, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without the current store there is nothing to offer, so the sheet closes at once and no
        // listener is set.
        val store = StoreRepository().store(AppSettings.storeId) ?: return dismiss()
        val address = cartRepository.cart().address
        ViewCompat.requireViewById<TextView>(view, R.id.deliveryOption).apply {
            text = getString(R.string.delivery_label) + " " + (address?.formattedAddress ?: getString(R.string.address_not_provided))
            // A delivery choice with no address on the cart would be unusable, so the click asks
            // for an address instead. The address is read once when the view is built, so it is
            // the cart's address at that moment.
            setOnClickListener { if (address == null) pickAddress() else choose { takeout = false } }
        }
        ViewCompat.requireViewById<View>(view, R.id.takeoutOption).apply {
            visibility = if (store.hasTakeout) View.VISIBLE else View.GONE
            setOnClickListener { choose { takeout = true } }
        }
        ViewCompat.requireViewById<View>(view, R.id.changeAddress).setOnClickListener { pickAddress() }
        ViewCompat.requireViewById<View>(view, R.id.asSoonAsPossible).apply {
            // Ordering as soon as possible is only offered while the store is open, and choosing
            // it clears both schedule fields.
            visibility = if (store.isOpen) View.VISIBLE else View.GONE
            setOnClickListener { choose { scheduledDate = null; scheduleDescription = null } }
        }
        // Must run before dates is read below, because the date list comes from the loaded store.
        viewModel.load(store)
        val dates = ViewCompat.requireViewById<LinearLayout>(view, R.id.dates)
        viewModel.dates.forEach { date ->
            dates.addView(TextView(view.context).apply {
                text = "${date.dayLabel.value}\n${date.monthDayText.value}"
                setPadding(24, 16, 24, 16)
                // isAvailable may hold no value yet; comparing with true treats null as
                // unavailable.
                isEnabled = date.isAvailable.value == true
                setOnClickListener { showTimes(date) }
            })
        }
    }

    private fun showTimes(date: SchedulerDateViewModel) {
        val times = ViewCompat.requireViewById<LinearLayout>(requireView(), R.id.times)
        // Clearing first keeps only the times of the date clicked last.
        times.removeAllViews()
        viewModel.times(date).forEach { time ->
            times.addView(TextView(times.context).apply {
                text = time
                setPadding(0, 16, 0, 16)
                // Inside choose, `this` is the Cart receiver, so the date and time are written in
                // the same cart edit that is followed by RESULT.
                setOnClickListener { choose { viewModel.schedule(this, date, time) } }
            })
        }
    }

    private fun choose(change: Cart.() -> Unit) {
        cartRepository.edit(change)
        // An empty bundle tells the listener a choice was saved, as opposed to the CHANGE_ADDRESS
        // request.
        parentFragmentManager.setFragmentResult(RESULT, Bundle())
        dismiss()
    }

    private fun pickAddress() {
        parentFragmentManager.setFragmentResult(RESULT, bundleOf(CHANGE_ADDRESS to true))
        dismiss()
    }

    companion object {
        const val RESULT = "address_and_schedule"
        const val CHANGE_ADDRESS = "change_address"
    }
}
