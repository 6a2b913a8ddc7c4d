package com.ellenia.direto.model.entity

/**
 * A text the brand can change on the server, looked up by key.
 */
class Text(val key: String = "", val value: String = "")
{
    enum class Keys(val key: String)
    {
        InTransit("left_to_deliver_in_checkout_done"),
        IsBeingPrepared("is_being_prepared"),
        WaitingApproval("pos_checkout_waiting_approval")
    }
}
