package com.ellenia.direto.model.entity

import com.ellenia.direto.model.BusinessHour
import com.ellenia.direto.model.PaymentMethod

/**
 * A store of the brand with its menu. `isOpen` and `isClosed` are filled in by the server when it
 * answers: open within the business hours; closed when not open and not taking scheduled orders.
 * `price` is the delivery price text shown next to `distance`. Money in reais, waits in minutes.
 */
class Store(val id: Long = 0,
            val encodedName: String? = null,
            val name: String? = null,
            val displayName: String? = null,
            val subtitle: String? = null,
            val rating: String? = null,
            val address: Address = Address(),
            val hasTakeout: Boolean = false,
            val distance: Double? = null,
            val price: String? = null,
            val deliveryFee: Double = 0.0,
            val minimumOrder: Double = 0.0,
            val freeDeliveryAbove: Double? = null,
            val minWait: Int? = null,
            val maxWait: Int? = null,
            val phone: String? = null,
            val email: String? = null,
            val whatsApp: String? = null,
            val message: String? = null,
            val ageRestricted: Boolean = false,
            val accentColor: String? = null,
            val termsUrl: String? = null,
            val acceptsSchedule: Boolean = false,
            val onlinePayment: Boolean = false,
            val businessHours: List<BusinessHour> = emptyList(),
            val paymentMethods: List<PaymentMethod> = emptyList(),
            val categories: List<Category> = emptyList())
{
    var isOpen: Boolean = false
    var isClosed: Boolean = false

    class Category(val name: String? = null, val items: List<Item> = emptyList())
}
