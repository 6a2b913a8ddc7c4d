package com.ellenia.direto.interfaces

import com.ellenia.direto.model.entity.ExtraPaymentData

/**
 * What every order shares, whether the full one the server sends or the one kept on the device.
 */
abstract class BasicOrder
{
    abstract val status: String?
    abstract val total: Double?
    abstract val created: String?
    abstract val scheduledDate: String?
    abstract val isDeleted: Boolean?
    open val cancelledByUser: Boolean? get() = false
    abstract val isAddressComplete: Boolean?
    abstract val extraPaymentData: ExtraPaymentData?

    // A status the app does not know reads as waiting for approval.
    val statusType: StatusType
        get() = StatusType.values().firstOrNull { it.code == status } ?: StatusType.WAITING_APPROVAL

    /**
     * `code` is the status as the server sends it.
     */
    enum class StatusType(val code: String)
    {
        APPROVED("APPROVED"),
        COMPLETED("COMPLETED"),
        WAITING_APPROVAL("WAITING_APPROVAL"),
        IN_TRANSIT("IN_TRANSIT"),
        SCHEDULED("SCHEDULED"),
        REFUSED("REJECTED"),
        WAITING_PAYMENT("WAITING_PAYMENT"),
        PREPARING("PREPARING"),
        HIDDEN("HIDDEN"),
        AUTO_REFUSED("AUTO_REJECTED"),
        GENERIC_STORE_ERROR("STORE_ERROR"),
        PAYMENT_CONFIRMED("PAYMENT_CONFIRMED"),
        PAYMENT_NOT_DONE("PAYMENT_NOT_DONE")
    }
}
