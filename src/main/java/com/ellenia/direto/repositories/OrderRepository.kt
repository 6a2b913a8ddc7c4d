package com.ellenia.direto.repositories

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import backend.Backend
import backend.OrderRequest
import backend.findOrder
import backend.placeOrder
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.model.CompleteOrder
import com.ellenia.direto.model.entity.Order
import com.google.gson.Gson

/**
 * Orders: the device keeps the orders placed (or heard of) here, the server the full orders.
 */
class OrderRepository
{
    private val gson = Gson()

    // The logged-in user places the order; the placed order is kept on the device.
    fun placeOrder(request: OrderRequest): Result<CompleteOrder> =
        Backend.placeOrder(request.copy(userId = request.userId ?: UserRepository().user?.id)).onSuccess { keep(it.toOrder()) }

    fun completeOrder(id: Long): CompleteOrder? = Backend.findOrder(id)

    fun lastOrders(): List<Order> =
        AppPreferences.instance.getString(ORDERS_KEY)?.let { gson.fromJson(it, Array<Order>::class.java).toList() } ?: emptyList()

    /**
     * Follows one order. One not kept on the device yet is asked of the server and kept; an order
     * nobody knows gives no value.
     */
    fun getOrderLiveData(id: Long): LiveData<Order>
    {
        val data = liveData.getOrPut(id) { MutableLiveData() }
        val order = lastOrders().firstOrNull { it.orderId == id } ?: Backend.findOrder(id)?.toOrder()?.also(::keep)
        if (order != null && data.value != order) data.update(order)
        return data
    }

    // An order already in that status is left alone, so an observer that updates it stops there.
    fun updateOrderStatus(order: Order, status: String)
    {
        if (order.status != status) keep(order.copy(status = status))
    }

    private fun keep(order: Order)
    {
        val orders = lastOrders().filter { it.orderId != order.orderId } + order
        AppPreferences.instance.putString(ORDERS_KEY, gson.toJson(orders))
        liveData[order.orderId]?.update(order)
    }

    private fun MutableLiveData<Order>.update(order: Order)
    {
        if (Looper.myLooper() == Looper.getMainLooper()) value = order else postValue(order)
    }

    companion object
    {
        private const val ORDERS_KEY = "orders"
        private val liveData = mutableMapOf<Long?, MutableLiveData<Order>>()
    }
}
