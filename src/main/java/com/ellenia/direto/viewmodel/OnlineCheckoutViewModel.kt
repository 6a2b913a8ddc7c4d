package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import backend.Backend
import backend.BackendError
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.OfflinePaymentFragment
import com.ellenia.direto.fragments.OnlineErrorFragment
import com.ellenia.direto.model.Card
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.OrderRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.homeFood.R
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Pays the cart's order online with the card handed in ("card", as JSON) while the processing
 * screen shows. A paid order opens its details; a refused one opens the error sheet with the
 * refusal's title and message.
 */
class OnlineCheckoutViewModel : BaseViewModel() {

    val toastMessage = MutableLiveData<String>()
    val showErrorFragment = MutableLiveData<Boolean>()

    private var started = false
    private var errorTitle: String? = null
    private var errorMessage: String? = null

    override fun onViewCreated(activity: Activity?, extras: Bundle?) {
        if (started) return
        started = true
        val card = extras?.getString("card")?.let { Gson().fromJson(it, Card::class.java) }
        val storeId = AppSettings.storeId
        // The server's answer arrives after the processing screen is drawn.
        viewModelScope.launch(Dispatchers.Main) {
            OrderRepository().placeOrder(CartRepository().orderRequest(storeId).copy(card = card)).onSuccess { order ->
                CartRepository().clear()
                toastMessage.value = app.getString(R.string.payment_approved)
                intentForResultLiveData.value = IntentForResult(IntentsFactory.newOrderDetailsIntent(app, order.orderId ?: 0, storeId), 0, null)
                finishActivityLiveData.value = Intent()
            }.onFailure {
                errorTitle = app.getString(if ((it as? BackendError)?.code == Backend.PAYMENT_REFUSED) R.string.payment_refused else R.string.order_not_finished)
                errorMessage = it.message
                showErrorFragment.value = true
            }
        }
    }

    /**
     * The sheet offers to pay on delivery instead; cancel leaves the checkout.
     */
    fun fillErrorSheet(sheet: OnlineErrorFragment) {
        sheet.title = errorTitle
        sheet.message = errorMessage
        sheet.acceptText = app.getString(R.string.pay_on_delivery)
        sheet.showCancel = true
        sheet.acceptUnit = {
            sheet.requireActivity().run {
                startActivity(Intent(this, DeliveryActivity::class.java).putExtra("fragment_name", OfflinePaymentFragment::class.java.name))
                finish()
            }
        }
    }
}
