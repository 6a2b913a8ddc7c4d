package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * What a payment needs besides its method: `changeFor` is the amount a customer paying cash on
 * delivery will hand over.
 */
data class ExtraPaymentData(val changeFor: Double? = null) : Parcelable
{
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeValue(changeFor)
    }

    companion object
    {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExtraPaymentData>
        {
            override fun createFromParcel(source: Parcel) = ExtraPaymentData(source.readValue(null) as Double?)

            override fun newArray(size: Int): Array<ExtraPaymentData?> = arrayOfNulls(size)
        }
    }
}
