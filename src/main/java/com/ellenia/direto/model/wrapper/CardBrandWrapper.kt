package com.ellenia.direto.model.wrapper

/**
 * The server's answer to a card brand lookup. A number of no known brand has a null brand and is
 * not accepted online.
 */
class CardBrandWrapper(val online_acceptance: Boolean? = null, val brand: String? = null, val card_brand_image: String? = null)
