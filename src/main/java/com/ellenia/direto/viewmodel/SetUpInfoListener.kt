package com.ellenia.direto.viewmodel

import com.ellenia.direto.model.wrapper.CardBrandWrapper

/**
 * Gives the new-card form the card brands the store takes online.
 */
class SetUpInfoListener(private val model: NewCardViewModel) : (List<CardBrandWrapper>) -> Unit {

    override fun invoke(brands: List<CardBrandWrapper>) {
        model.brandsLiveData.value = brands
    }
}
