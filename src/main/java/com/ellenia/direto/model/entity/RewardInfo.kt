package com.ellenia.direto.model.entity

/**
 * A discount granted to a cart: which promotion gave it, under which code, and how much it takes
 * off.
 */
data class RewardInfo(val promotion: Promotion? = null, val code: String? = null, val discount: Double = 0.0)
{
    enum class Promotion
    {
        Voucher,
        Loyalty
    }
}
