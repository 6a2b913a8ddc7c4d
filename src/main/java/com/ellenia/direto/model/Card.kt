package com.ellenia.direto.model

import com.ellenia.direto.model.entity.Address

/**
 * A payment card as it is being entered.
 */
data class Card(var id: Long? = null,
                var cardNumber: String? = null,
                var cardHolderName: String? = null,
                var cardHolderDocument: String? = null,
                var cardExpiryMonth: String? = null,
                var cardExpiryYear: String? = null,
                var cvv: String? = null,
                var brand: String? = null,
                var address: Address? = null,
                var installmentCount: Int? = null,
                var installmentTotal: Double? = null)
{
    // "08/27" from the month and year entered, null until both are.
    val cardExpiry: String?
        get() = if (cardExpiryMonth == null || cardExpiryYear == null) null else "$cardExpiryMonth/$cardExpiryYear"
}
