package com.ellenia.direto.utils

import android.graphics.Color
import kotlin.math.pow

object ColorUtil {
    /**
     * "#RRGGBB" or "#AARRGGBB"; an empty or unreadable value gives the primary colour.
     */
    fun parseColor(color: String): Int =
        try {
            Color.parseColor(color)
        } catch (e: RuntimeException) {
            AppSettings.primaryColor
        }

    /**
     * Relative luminance (WCAG): 0.0 for black up to 1.0 for white.
     */
    fun luminance(color: Int): Double {
        fun channel(value: Int): Double {
            val c = value / 255.0
            return if (c <= 0.03928) c / 12.92 else ((c + 0.055) / 1.055).pow(2.4)
        }
        return 0.2126 * channel(Color.red(color)) + 0.7152 * channel(Color.green(color)) + 0.0722 * channel(Color.blue(color))
    }
}
