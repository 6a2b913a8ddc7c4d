package com.ellenia.direto.helpers

import com.ellenia.direto.model.BusinessHour
import com.ellenia.direto.utils.DateHelper
import java.util.Calendar

object BusinessHoursHelper {
    /**
     * When the store opens next within a week: "hoje às 18:00", "amanhã às 10:00" or
     * "terça-feira às 10:00". Null when no opening is found.
     */
    fun nextOpeningDescription(hours: ArrayList<BusinessHour>?): String? {
        val now = Calendar.getInstance()
        val time = BusinessHour.timeText(now)
        for (days in 0..7) {
            val day = (now.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, days) }
            val opening = hours.orEmpty()
                .filter { it.weekday == day.get(Calendar.DAY_OF_WEEK) && (days > 0 || it.opens > time) }
                .minByOrNull { it.opens } ?: continue
            val name = when (days) {
                0 -> "hoje"
                1 -> "amanhã"
                else -> DateHelper.weekDayName(day.time).lowercase()
            }
            return "$name às ${opening.opens}"
        }
        return null
    }
}
