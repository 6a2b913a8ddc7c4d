/*
 * Models the order kept on the device as a BasicOrder, so shared logic such as statusType works on
 * it the same way as on the server's order.
 */
package com.ellenia.direto.model.entity

import com.ellenia.direto.interfaces.BasicOrder

/**
 * An order as the device keeps it (see CompleteOrder.toOrder()).
 */
data class Order(val orderId: Long? = null,
                 override val status: String? = null,
                 val storesId: Long? = null,
                 override val total: Double? = null,
                 override val created: String? = null,
                 override val scheduledDate: String? = null,
                 override val isDeleted: Boolean? = null,
                 override val isAddressComplete: Boolean? = null,
                 val paymentData: ExtraPaymentData? = null) : BasicOrder()
{
    /**
     * Forwards the constructor's paymentData under BasicOrder's name; cancelledByUser is not
     * overridden and stays false.
     */
    override val extraPaymentData: ExtraPaymentData?
        get() = paymentData
}
