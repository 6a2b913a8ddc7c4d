package com.ellenia.direto.interfaces

import com.ellenia.direto.model.wrapper.MissingField

/**
 * What a checkout screen shows for the server's answer to an order, and its payment list's
 * loading state.
 */
interface CheckoutDialogMakerInterface {
    fun openOrderDetails(orderId: Long)
    fun showMissingFields(missingFields: List<MissingField>)
    fun showFeeMismatchError(errorMap: Map<String, CharSequence>)
    fun showErrorDialog(errorMap: Map<String, CharSequence>)
    fun pauseAdapter()
    fun resumeAdapter()
}
