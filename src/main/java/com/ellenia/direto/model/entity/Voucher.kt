package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * A discount code. Its rules: `percentage` of the subtotal or a fixed `value` off, only from
 * `minimumOrder` on, only at `storeId` when set, and only on a customer's first order when
 * `firstOrderOnly`.
 */
data class Voucher(val code: String? = null,
                   val percentage: Double? = null,
                   val value: Double? = null,
                   val minimumOrder: Double? = null,
                   val storeId: Long? = null,
                   val firstOrderOnly: Boolean? = null) : Parcelable
{
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeString(code)
        dest.writeValue(percentage)
        dest.writeValue(value)
        dest.writeValue(minimumOrder)
        dest.writeValue(storeId)
        dest.writeValue(firstOrderOnly)
    }

    companion object
    {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Voucher>
        {
            override fun createFromParcel(source: Parcel) = Voucher(source.readString(),
                source.readValue(null) as Double?, source.readValue(null) as Double?, source.readValue(null) as Double?,
                source.readValue(null) as Long?, source.readValue(null) as Boolean?)

            override fun newArray(size: Int): Array<Voucher?> = arrayOfNulls(size)
        }
    }
}
