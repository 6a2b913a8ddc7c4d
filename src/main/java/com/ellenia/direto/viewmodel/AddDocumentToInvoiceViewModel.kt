package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.utils.AppSettings
import kotlin.math.ceil

/**
 * The change form of the pay-on-delivery screen: how much the customer will pay for the cart, and
 * the bills that cover it, offered as the amounts to bring change for.
 */
class AddDocumentToInvoiceViewModel : BaseViewModel() {

    var howMuchIWillPay = 0.0
    val addHowMuchIWillPayFormOptions = MutableLiveData<List<Double>>()

    // The cart's subtotal less its discount plus the fee the store charges now.
    fun retrieveHowMuchIWillPay() {
        val repository = CartRepository()
        val cart = repository.cart()
        val fee = repository.terms(AppSettings.storeId, cart).getOrNull()?.deliveryFee ?: 0.0
        howMuchIWillPay = cart.subtotal - (cart.promotion?.discount ?: 0.0) + fee
    }

    // The total rounded up to bills of 10, 20, 50 and 100, above the total itself.
    fun isEnabledChangeClicked() {
        addHowMuchIWillPayFormOptions.value = listOf(10, 20, 50, 100)
            .map { bill -> ceil(howMuchIWillPay / bill) * bill }
            .filter { it > howMuchIWillPay }
            .distinct()
    }
}
