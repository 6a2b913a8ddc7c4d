/*
 * Builds the labels for one date entry of a scheduler list from a ScheduleDate: a day-and-month
 * text, a weekday label and an availability flag. All three are set once in init with value, which
 * writes synchronously and so must run on the main thread. The schedulerViewModel is only kept as
 * a property.
 */
package com.ellenia.direto.holders.viewmodel

import androidx.lifecycle.MutableLiveData

import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.model.ScheduleDate
import com.ellenia.direto.utils.DateHelper
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.SchedulerViewModel
import com.ellenia.homeFood.R

class SchedulerDateViewModel(val item: ScheduleDate, val schedulerViewModel: SchedulerViewModel) : BaseViewModel() {

    val monthDayText = MutableLiveData<String>()
    val dayLabel = MutableLiveData<String>()
    val isAvailable = MutableLiveData<Boolean>()

    init {
        // Joins the day of month, a space and a short month name from resources. For day 5 of
        // month 3 that is "5 " plus the mar_ string. A month outside 1..12 leaves only the number
        // and a trailing space.
        val monthDayText = "${item.availableDay.dayOfMonth()} ${
        when(item.availableDay.month()) {
            1 -> DeliveryApplication.instance.getString(R.string.jan_)
            2 -> DeliveryApplication.instance.getString(R.string.feb_)
            3 -> DeliveryApplication.instance.getString(R.string.mar_)
            4 -> DeliveryApplication.instance.getString(R.string.apr_)
            5 -> DeliveryApplication.instance.getString(R.string.may_)
            6 -> DeliveryApplication.instance.getString(R.string.jun_)
            7 -> DeliveryApplication.instance.getString(R.string.jul_)
            8 -> DeliveryApplication.instance.getString(R.string.aug_)
            9 -> DeliveryApplication.instance.getString(R.string.sep_)
            10 -> DeliveryApplication.instance.getString(R.string.oct_)
            11 -> DeliveryApplication.instance.getString(R.string.nov_)
            12 -> DeliveryApplication.instance.getString(R.string.dec_)
            else -> ""
        }}"
        this.monthDayText.value = monthDayText
        // Today gets the today string instead of its weekday name, and any other date gets the
        // name from DateHelper.
        val dayLabel = if (item.availableDay.isToday()) app.getString(R.string.today) else DateHelper.weekDayName(item.availableDay.date())
        this.dayLabel.value = dayLabel
        this.isAvailable.value = item.isAvailable
    }

}
