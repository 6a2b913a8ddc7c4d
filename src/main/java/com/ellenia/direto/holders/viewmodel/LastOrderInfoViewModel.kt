/*
 * Prepares one past-order row as LiveData in init: order number text, formatted total, pickup or
 * delivery label, date, the storeName flag, and an icon tinted by order status.
 */
package com.ellenia.direto.holders.viewmodel

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.formatCurrency
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.LastOrdersViewModel
import com.ellenia.direto.viewmodel.data.LastOrdersData
import com.ellenia.homeFood.R

class LastOrderInfoViewModel(val item: LastOrdersData.OrderInfo, val viewModel: LastOrdersViewModel) : BaseViewModel() {

    val icon = MutableLiveData<Drawable>()

    val orderNumber = MutableLiveData<String>()
    val deliveryType = MutableLiveData<String>()
    val total = MutableLiveData<String>()
    val date = MutableLiveData<String>()
    val storeName = MutableLiveData<Boolean>()

    init {

        // The number is turned into a string before it is placed in the order_number resource.
        orderNumber.value = app.getString(R.string.order_number, item.orderNumber.toString())
        total.value = item.total.formatCurrency()
        deliveryType.value = if (item.pickUp) app.getString(R.string.pick_up_at_the_store) else app.getString(R.string.delivery)
        date.value = item.date
        storeName.value = item.storeName

        val deliveryStatus = item.status
        // Starts as the primary color: COMPLETED turns it black, the three refusal or error
        // statuses turn it red, and any other status keeps it.
        var tintColor = AppSettings.primaryColor
        when(deliveryStatus) {
            BasicOrder.StatusType.COMPLETED -> tintColor = ContextCompat.getColor(app, R.color.black)
            BasicOrder.StatusType.REFUSED, BasicOrder.StatusType.AUTO_REFUSED, BasicOrder.StatusType.GENERIC_STORE_ERROR -> tintColor = ContextCompat.getColor(app, R.color.red)
            else -> {}
        }

        // item.icon is a drawable resource id; if it cannot be loaded, the icon LiveData stays
        // unset.
        val tempIcon = ContextCompat.getDrawable(app, item.icon)

        if (tempIcon != null) {
            icon.value = DrawableHelper.tint(tempIcon, tintColor)
        }
    }


}
