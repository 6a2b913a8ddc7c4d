/*
 * Applies the result of a card-brand lookup to NewCardViewModel. A successful, non-null value sets
 * whether the card can be paid online, then publishes the brand name, the image and a color
 * resource chosen from the brand. A null result, a failure or a null value leaves the model
 * unchanged.
 */
package com.ellenia.direto.viewmodel

import com.ellenia.direto.model.wrapper.CardBrandWrapper
import com.ellenia.homeFood.R

internal class CardBrandResultHandler(private val model: NewCardViewModel) : (Result<CardBrandWrapper?>?) -> Unit {

    override fun invoke(result: Result<CardBrandWrapper?>?) {
        result?.getOrNull()?.let {
            // A missing acceptance flag counts as not accepted, so validateStep will reject the
            // card number.
            model.isOnlineAccepted = it.online_acceptance ?: false

            val brand = it.brand ?: ""
            val brandImage = it.card_brand_image ?: ""
            // An unknown or empty brand falls back to R.color.nero, the same color used for
            // mastercard and elo.
            val brandColor = when (brand) {
                "hipercard" -> R.color.venetian_red
                "mastercard" -> R.color.nero
                "diners" -> R.color.cerulean
                "jcb" -> R.color.navy_blue
                "amex" -> R.color.navy_blue
                "aura" -> R.color.zambezi
                "visa" -> R.color.resolution_blue
                "hiper" -> R.color.tangerine
                "elo" -> R.color.nero
                "discover" -> R.color.aubergine
                else -> R.color.nero
            }

            model.brandNameLiveData.value = brand
            model.brandImageLiveData.value = brandImage
            model.brandColorLiveData.value = brandColor
        }
    }
}
