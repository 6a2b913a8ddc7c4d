/*
 * Fills the dialog's observable fields once, when the view is created, from the store looked up in
 * StoreRepository. Each shown value has a matching visibility flag for the layout. The contact
 * strings are kept as plain fields for the click handlers. The progress indicator hides before the
 * lookup result is checked, so an unknown store leaves a dialog with every section hidden.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.formatCurrency
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.homeFood.R

/**
 * The store's info for the more-info dialog: waiting time, delivery fee, address, message and
 * the contacts it has (WhatsApp, phone, e-mail). The store is the "store_id" argument, or else
 * the open one.
 */
class MoreInfoDialogViewModel : BaseViewModel() {
    val progressVisible = MutableLiveData(true)
    val waitingTime = MutableLiveData<String>()
    val waitingTimeVisible = MutableLiveData(false)
    val deliveryFee = MutableLiveData<String>()
    val deliveryFeeVisible = MutableLiveData(false)
    val address = MutableLiveData<String>()
    val addressVisible = MutableLiveData(false)
    val message = MutableLiveData<String>()
    val contactsVisible = MutableLiveData(false)
    val whatsAppVisible = MutableLiveData(false)
    val phoneVisible = MutableLiveData(false)
    val emailVisible = MutableLiveData(false)
    val firstDividerVisible = MutableLiveData(false)
    val secondDividerVisible = MutableLiveData(false)
    val contactClicked = MutableLiveData(false)

    /**
     * Missing contacts become blank strings, so the isNotBlank checks below decide what is shown.
     */
    var whatsApp = ""
    var phone = ""
    var email = ""

    override fun onViewCreated(activity: Activity?, extras: Bundle?) {
        // getLong falls back to the open store's id when store_id is absent, and null extras fall
        // back to it too.
        val store = StoreRepository().store(extras?.getLong("store_id", AppSettings.storeId) ?: AppSettings.storeId)
        progressVisible.value = false
        store ?: return

        whatsApp = store.whatsApp.orEmpty()
        phone = store.phone.orEmpty()
        email = store.email.orEmpty()

        val minWait = store.minWait
        // Without a minimum wait the line is hidden. A missing maximum repeats the minimum, as in
        // 30 to 30 minutes.
        waitingTimeVisible.value = minWait != null
        if (minWait != null) {
            waitingTime.value = app().getString(R.string.waiting_time_minutes, minWait, store.maxWait ?: minWait)
        }
        // A fee of zero or less hides the fee line, though its text is still set.
        deliveryFeeVisible.value = store.deliveryFee > 0
        deliveryFee.value = store.deliveryFee.formatCurrency()
        address.value = store.address.formattedAddress
        addressVisible.value = store.address.formattedAddress != null
        message.value = store.message.orEmpty()

        // The contacts are listed WhatsApp, phone, e-mail, with a divider between two shown ones.
        whatsAppVisible.value = whatsApp.isNotBlank()
        phoneVisible.value = phone.isNotBlank()
        emailVisible.value = email.isNotBlank()
        // With only WhatsApp and e-mail, the first divider shows and the second stays hidden.
        firstDividerVisible.value = whatsApp.isNotBlank() && (phone.isNotBlank() || email.isNotBlank())
        secondDividerVisible.value = phone.isNotBlank() && email.isNotBlank()
        contactsVisible.value = whatsApp.isNotBlank() || phone.isNotBlank() || email.isNotBlank()
    }
}
