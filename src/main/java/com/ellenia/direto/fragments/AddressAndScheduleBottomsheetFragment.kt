package com.ellenia.direto.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.holders.viewmodel.SchedulerDateViewModel
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.repositories.Cart
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.SchedulerViewModel
import com.ellenia.homeFood.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Delivery to an address or takeout, and when: now or a day and hour of the next week. A choice
 * is kept in the cart and announced as the fragment result RESULT.
 */
class AddressAndScheduleBottomsheetFragment : BottomSheetDialogFragment() {

    private val viewModel by lazy { ViewModelProvider(this)[SchedulerViewModel::class.java] }
    private val cartRepository = CartRepository()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_address_and_schedule, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val store = StoreRepository().store(AppSettings.storeId) ?: return dismiss()
        val address = cartRepository.cart().address
        view.requireViewById<TextView>(R.id.deliveryOption).apply {
            text = getString(R.string.delivery_label) + " " + (address?.formattedAddress ?: getString(R.string.address_not_provided))
            setOnClickListener { if (address == null) pickAddress() else choose { takeout = false } }
        }
        view.requireViewById<View>(R.id.takeoutOption).apply {
            visibility = if (store.hasTakeout) View.VISIBLE else View.GONE
            setOnClickListener { choose { takeout = true } }
        }
        view.requireViewById<View>(R.id.changeAddress).setOnClickListener { pickAddress() }
        view.requireViewById<View>(R.id.asSoonAsPossible).apply {
            visibility = if (store.isOpen) View.VISIBLE else View.GONE
            setOnClickListener { choose { scheduledDate = null; scheduleDescription = null } }
        }
        viewModel.load(store)
        val dates = view.requireViewById<LinearLayout>(R.id.dates)
        viewModel.dates.forEach { date ->
            dates.addView(TextView(view.context).apply {
                text = "${date.dayLabel.value}\n${date.monthDayText.value}"
                setPadding(24, 16, 24, 16)
                isEnabled = date.isAvailable.value == true
                setOnClickListener { showTimes(date) }
            })
        }
    }

    private fun showTimes(date: SchedulerDateViewModel) {
        val times = requireView().requireViewById<LinearLayout>(R.id.times)
        times.removeAllViews()
        viewModel.times(date).forEach { time ->
            times.addView(TextView(times.context).apply {
                text = time
                setPadding(0, 16, 0, 16)
                setOnClickListener { choose { viewModel.schedule(this, date, time) } }
            })
        }
    }

    private fun choose(change: Cart.() -> Unit) {
        cartRepository.edit(change)
        parentFragmentManager.setFragmentResult(RESULT, Bundle())
        dismiss()
    }

    private fun pickAddress() = startActivityForResult(IntentsFactory.billingAddressIntent(requireContext()), 200)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val address: Address = data?.getParcelableExtra("resultAddress") ?: return
        choose {
            this.address = address
            takeout = false
        }
    }

    companion object {
        const val RESULT = "address_and_schedule"
    }
}
