/*
 * Formats an order's totals footer into LiveData strings and flags in init. Amounts go through
 * formatCurrency, while the flags decide whether the discount, coupon and unpaid state apply. A
 * null fee or subtotal leaves its string null.
 */
package com.ellenia.direto.holders.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.formatCurrency
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.data.OrderData
import com.ellenia.homeFood.R

class OrderFooterViewModel(item: OrderData.OrderFooter) : BaseViewModel() {
    val deliveryFee = MutableLiveData<String>()
    val subtotal = MutableLiveData<String>()
    val serviceFee = MutableLiveData<String>()
    val discount = MutableLiveData<String>()
    val observation = MutableLiveData<String>()
    val couponCode = MutableLiveData<String>()
    val hasDiscount = MutableLiveData<Boolean>()
    val isNotPaid = MutableLiveData<Boolean>()
    val hasCoupon = MutableLiveData<Boolean>()
    val freeDelivery = MutableLiveData<Boolean>()

    init {

        deliveryFee.value = item.deliveryFee?.formatCurrency()

        freeDelivery.value = item.freeDelivery

        subtotal.value = item.subtotal?.formatCurrency()

        serviceFee.value = item.serviceFee?.formatCurrency()
        // The formatted discount gets a leading minus sign and a space.
        discount.value = "- " + item.discount?.formatCurrency()
        // A non-blank observation is wrapped in the observation resource; a null or blank one
        // becomes an empty string.
        item.observation?.apply {
            if (this.isNotBlank()) {
                observation.value = app.getString(R.string.observation, this)
            } else {
                observation.value = ""
            }
        } ?: run {
            observation.value = ""
        }

        couponCode.value = item.couponCode

        // Read as (discount ?: 0.0) > 0.0: a discount of 5.0 gives true, while null or zero gives
        // false.
        hasDiscount.value = item.discount ?: 0.0 > 0.0

        // A null paid value counts as not paid.
        isNotPaid.value = item.paid != true

        // True only for a non-blank coupon code.
        hasCoupon.value = item.couponCode.isNullOrBlank().not()
    }
}
