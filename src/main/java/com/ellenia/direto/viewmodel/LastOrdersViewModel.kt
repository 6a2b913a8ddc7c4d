package com.ellenia.direto.viewmodel

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.formatTime
import com.ellenia.direto.holders.viewmodel.LastOrderInfoViewModel
import com.ellenia.direto.model.entity.Order
import com.ellenia.direto.repositories.OrderRepository
import com.ellenia.direto.viewmodel.data.LastOrdersData
import com.ellenia.homeFood.R

/**
 * The orders kept on the device, newest first, one row each.
 */
class LastOrdersViewModel : BaseViewModel() {

    val orders = MutableLiveData<List<LastOrderInfoViewModel>>()

    private val orderRepository by lazy { OrderRepository() }

    override fun onViewCreated(activity: Activity?, extras: Bundle?) {
        orders.value = orderRepository.lastOrders().sortedByDescending { it.orderId }.map { LastOrderInfoViewModel(orderInfo(it), this) }
    }

    // A takeout order is kept without an address, so it never has a complete one.
    private fun orderInfo(order: Order): LastOrdersData.OrderInfo {
        val pickUp = order.isAddressComplete != true
        return LastOrdersData.OrderInfo(order.orderId, order.total ?: 0.0, pickUp, order.created?.formatTime("dd/MM/yyyy HH:mm"), false, order.statusType,
                                        if (pickUp) R.drawable.ic_store_status else R.drawable.ic_motorcycle)
    }
}
