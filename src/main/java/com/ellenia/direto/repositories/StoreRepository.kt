package com.ellenia.direto.repositories

import backend.Backend
import com.ellenia.direto.model.PaymentMethod
import com.ellenia.direto.model.entity.Store

class StoreRepository
{
    fun stores(): List<Store> = Backend.listStores()

    fun store(id: Long): Store? = Backend.findStore(id)

    fun store(encodedName: String): Store? = Backend.findStore(encodedName)

    // Copies, so a selection made on screen stays on the screen.
    fun paymentMethods(storeId: Long): List<PaymentMethod> = store(storeId)?.paymentMethods?.map { it.copy() } ?: emptyList()
}
