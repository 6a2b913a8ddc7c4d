package com.ellenia.direto.model

/**
 * A way to pay on delivery that a store takes. `code` names it as PaymentMethodUtil.PaymentMethod
 * does; `selected` is the customer's choice on the screen.
 */
data class PaymentMethod(val id: String? = null,
                         val name: String? = null,
                         val subtitle: String? = null,
                         val available: Boolean? = true,
                         val code: String? = null)
{
    var selected: Boolean = false
}
