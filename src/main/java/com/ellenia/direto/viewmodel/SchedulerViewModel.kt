package com.ellenia.direto.viewmodel

import com.ellenia.direto.holders.viewmodel.SchedulerDateViewModel
import com.ellenia.direto.model.BusinessHour
import com.ellenia.direto.model.ScheduleDate
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.repositories.Cart
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The days and hours a cart can be scheduled for at a store.
 */
class SchedulerViewModel : BaseViewModel() {

    var dates: List<SchedulerDateViewModel> = emptyList()
    private var hours: List<BusinessHour> = emptyList()

    /**
     * The next seven days; a day is available when the store takes scheduled orders and opens on it.
     */
    fun load(store: Store) {
        hours = store.businessHours
        dates = (0..6).map { days ->
            val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, days) }
            val open = store.acceptsSchedule && hours.any { it.weekday == day.get(Calendar.DAY_OF_WEEK) }
            SchedulerDateViewModel(ScheduleDate(ScheduleDate.Day(day), open), this)
        }
    }

    /**
     * The whole hours ("18:00") within the day's business hours; today only those still to come.
     */
    fun times(date: SchedulerDateViewModel): List<String> {
        val day = Calendar.getInstance().apply { time = date.item.availableDay.date(); set(Calendar.MINUTE, 0) }
        val first = if (date.item.availableDay.isToday()) Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1 else 0
        return (first..23).filter { hour -> hours.any { it.isOpenAt(day.apply { set(Calendar.HOUR_OF_DAY, hour) }) } }
            .map { String.format(Locale.US, "%02d:00", it) }
    }

    fun schedule(cart: Cart, date: SchedulerDateViewModel, time: String) {
        cart.scheduledDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.item.availableDay.date()) + " " + time
        cart.scheduleDescription = "${date.dayLabel.value}, ${date.monthDayText.value} - $time"
    }
}
