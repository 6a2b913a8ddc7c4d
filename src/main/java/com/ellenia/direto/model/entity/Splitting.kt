/*
 * Carries one installment option and parcels it field by field; CREATOR must read the four values
 * in the order writeToParcel writes them.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * One installment option: `count` payments of `amount`, `total` in all; `text` is how it is shown.
 */
data class Splitting(val text: String? = null, val count: Int? = null, val total: Double? = null, val amount: Double = 0.0) : Parcelable
{
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeString(text)
        dest.writeValue(count)
        dest.writeValue(total)
        // amount is non-null, so it is written as a plain double, while count and total go through
        // writeValue to keep null.
        dest.writeDouble(amount)
    }

    companion object
    {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Splitting>
        {
            override fun createFromParcel(source: Parcel) =
                Splitting(source.readString(), source.readValue(null) as Int?, source.readValue(null) as Double?, source.readDouble())

            override fun newArray(size: Int): Array<Splitting?> = arrayOfNulls(size)
        }
    }
}
