// Stands in for the store's backend server: the card calls of the add-card screen (see Backend.kt).
package backend

import com.ellenia.direto.model.wrapper.CardBrandWrapper

/**
 * The card brands the server takes for online payment.
 */
fun Backend.listCardBrands(): List<CardBrandWrapper> =
    cardBrands.filter { it.onlineAcceptance }.map { CardBrandWrapper(true, it.brand, it.image) }
