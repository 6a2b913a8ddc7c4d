/*
 * Describes the orders list's rows as a sealed type whose only row is OrderInfo: an order's
 * number, total, pick-up flag, date, status and a drawable resource for its icon.
 */
package com.ellenia.direto.viewmodel.data

import androidx.annotation.DrawableRes
import com.ellenia.direto.interfaces.BasicOrder

/**
 * The rows of the orders list.
 */
sealed class LastOrdersData {

    data class OrderInfo(val orderNumber: Long?,
                         val total: Double,
                         val pickUp: Boolean,
                         val date: String?,
                         val storeName: Boolean,
                         val status: BasicOrder.StatusType,
                         @DrawableRes val icon: Int) : LastOrdersData()
}
