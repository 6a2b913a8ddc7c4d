/*
 * Formats dates with Brazilian Portuguese names, capitalising the weekday name because this locale
 * gives it in lower case.
 */
package com.ellenia.direto.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateHelper {

    // "Segunda-feira"
    fun weekDayName(date: Date): String =
        SimpleDateFormat("EEEE", Locale("pt", "BR")).format(date).replaceFirstChar { it.titlecase(Locale("pt", "BR")) }
}
