package com.ellenia.direto.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar
import java.util.Locale

/**
 * One opening period: on `weekday` (Calendar.SUNDAY..SATURDAY) from `opens` up to, not including,
 * `closes` ("HH:mm"; "24:00" is the end of the day).
 */
data class BusinessHour(val weekday: Int = Calendar.SUNDAY, val opens: String = "00:00", val closes: String = "24:00") : Parcelable
{
    fun isOpenAt(time: Calendar): Boolean
    {
        val hour = timeText(time)
        return time.get(Calendar.DAY_OF_WEEK) == weekday && hour >= opens && hour < closes
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeInt(weekday)
        dest.writeString(opens)
        dest.writeString(closes)
    }

    companion object
    {
        // The time as `opens` and `closes` are written ("HH:mm").
        fun timeText(time: Calendar): String = String.format(Locale.US, "%02d:%02d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE))

        @JvmField
        val CREATOR = object : Parcelable.Creator<BusinessHour>
        {
            override fun createFromParcel(source: Parcel) = BusinessHour(source.readInt(), source.readString()!!, source.readString()!!)

            override fun newArray(size: Int): Array<BusinessHour?> = arrayOfNulls(size)
        }
    }
}
