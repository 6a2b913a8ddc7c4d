/*
 * Pairs a schedulable day with whether it can be picked; Day reads each value from its wrapped
 * Calendar on every call.
 */
package com.ellenia.direto.model

import java.util.Calendar
import java.util.Date

/**
 * A day that can be picked for a scheduled order.
 */
class ScheduleDate(val availableDay: Day, val isAvailable: Boolean)
{
    class Day(private val calendar: Calendar)
    {
        fun dayOfMonth(): Int = calendar.get(Calendar.DAY_OF_MONTH)

        // 1..12
        fun month(): Int = calendar.get(Calendar.MONTH) + 1

        fun isToday(): Boolean
        {
            val today = Calendar.getInstance()
            // Year and day of year must both match the device's current date, so the same date in
            // another year is not today.
            return today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                    today.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)
        }

        fun date(): Date = calendar.time
    }
}
