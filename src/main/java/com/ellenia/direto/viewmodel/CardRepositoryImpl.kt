package com.ellenia.direto.viewmodel

import backend.Backend
import backend.listCardBrands
import com.ellenia.direto.model.wrapper.CardBrandWrapper

class CardRepositoryImpl
{
    // Answers at once, on the calling thread.
    fun getCardBrand(number: String, callback: (Result<CardBrandWrapper?>?) -> Unit)
    {
        callback(Result.success(Backend.lookUpCardBrand(number)))
    }

    // The brands the store takes for online payment.
    fun getCardBrands(): List<CardBrandWrapper> = Backend.listCardBrands()
}
