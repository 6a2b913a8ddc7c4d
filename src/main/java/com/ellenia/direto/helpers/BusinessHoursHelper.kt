package com.ellenia.direto.helpers

import com.ellenia.direto.model.BusinessHour
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object BusinessHoursHelper {
    /**
     * When the store opens next within a week: "hoje às 18:00", "amanhã às 10:00" or
     * "terça-feira às 10:00". Null when no opening is found.
     */
    fun nextOpeningDescription(hours: ArrayList<BusinessHour>?, now: Calendar = Calendar.getInstance()): String? {
        val time = String.format(Locale.US, "%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE))
        for (days in 0..7) {
            val day = (now.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, days) }
            val opening = hours.orEmpty()
                .filter { it.weekday == day.get(Calendar.DAY_OF_WEEK) && (days > 0 || it.opens > time) }
                .minByOrNull { it.opens } ?: continue
            val name = when (days) {
                0 -> "hoje"
                1 -> "amanhã"
                else -> SimpleDateFormat("EEEE", Locale("pt", "BR")).format(day.time)
            }
            return "$name às ${opening.opens}"
        }
        return null
    }
}
