/*
 * Formats an order's payment section: the method text, where payment is taken, the split count,
 * and the installment line. Values are set with postValue, so observers receive them on the main
 * thread after construction rather than immediately.
 */
package com.ellenia.direto.holders.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.formatCurrency
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.data.OrderData
import com.ellenia.homeFood.R

class OrderPaymentMethodViewModel(item: OrderData.OrderPaymentMethod) : BaseViewModel() {
    val installmentText = MutableLiveData<String>()
    val paymentText = MutableLiveData<String>()
    val splitCount = MutableLiveData<Int>()
    val paymentTypeText = MutableLiveData<String>()

    init {

        // With last digits present, the card_payment_method resource combines method and digits;
        // otherwise the method alone is shown.
        paymentText.postValue(if (!item.lastNum.isNullOrEmpty()) app.getString(R.string.card_payment_method, item.method, item.lastNum) else item.method)

        // Being paid through the app wins over takeout; otherwise the label is payment on takeout
        // or on delivery.
        paymentTypeText.postValue(if (item.paidThroughApp) {
            app.getString(R.string.paid_through_app)
        } else if (item.takeout) {
            app.getString(R.string.payment_on_takeout)
        } else app.getString(R.string.payment_on_delivery))

        splitCount.postValue(item.splitCount)

        // installmentText is set only when both amount and split are non-null.
        item.amount?.let { amount ->
            item.split?.let { installmentCount ->
                val hasFee = item.fee ?: 0.0 > 0.0
                val times = app.getString(R.string.x_times, installmentCount)
                val value = amount.formatCurrency()
                installmentText.postValue(if (hasFee) {
                    app.getString(R.string.x_y, times, value)
                } else {
                    app.getString(R.string.x_y_z, times, app.getString(R.string.interest_free).lowercase(), value)
                })
            }
        }
    }
}
