package com.ellenia.direto.helpers

import android.content.Context
import com.ellenia.direto.extensions.formatPrice

object TextHelper {
    /**
     * A price in reais; null is shown as zero.
     */
    fun formatPrice(context: Context, price: Double?): String = price.formatPrice()

    /**
     * The text without surrounding blanks; null when nothing is left.
     */
    fun format(text: String): String? = text.trim().ifEmpty { null }
}
