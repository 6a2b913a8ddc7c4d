/*
 * Models the order details screen as a list of rows of one sealed type, so code that renders them
 * can switch over every row kind in a single `when`. Each row is a data class, so rows with equal
 * fields compare equal and copy() can change a single field. Most fields are nullable or have
 * defaults, so a caller sets only the ones that apply to the order.
 */
package com.ellenia.direto.viewmodel.data

import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.model.entity.Address

/**
 * The rows of the order details screen, one class per row.
 */
sealed class OrderData {

    data class OrderId(@JvmField val orderId: Long?) : OrderData()

    /**
     * `takeoutAddress` is the store's address, `deliveryAddress` the customer's.
     */
    data class OrderStatus(val statusType: BasicOrder.StatusType,
                           val isTakeout: Boolean = false,
                           val isScheduled: Boolean = false,
                           val isOnlinePayment: Boolean = false,
                           val isPix: Boolean = false,
                           val estimatedTime: String? = null,
                           val rejectionReason: String? = null,
                           val deliveryAddress: Address? = null,
                           val takeoutAddress: Address? = null,
                           val latitude: Double? = null,
                           val longitude: Double? = null,
                           val storeName: String? = null) : OrderData()

    /**
     * `method` is the payment's name, `lastNum` a card's last digits; `split` installments of
     * `amount` each, with `fee` the installment interest.
     */
    data class OrderPaymentMethod(val method: String?,
                                  val lastNum: String? = null,
                                  val paidThroughApp: Boolean = false,
                                  val takeout: Boolean = false,
                                  val splitCount: Int? = null,
                                  val amount: Double? = null,
                                  val split: Int? = null,
                                  val fee: Double? = null) : OrderData()

    /**
     * Every money value may be null and freeDelivery is a nullable Boolean, so each can be absent
     * rather than just zero or false; only subtotal and deliveryFee must be passed.
     */
    data class OrderFooter(val subtotal: Double?,
                           val deliveryFee: Double?,
                           val serviceFee: Double? = null,
                           val discount: Double? = null,
                           val freeDelivery: Boolean? = null,
                           val observation: String? = null,
                           val couponCode: String? = null,
                           val paid: Boolean? = null) : OrderData()
}
