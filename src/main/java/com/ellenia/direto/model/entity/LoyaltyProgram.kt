/*
 * Holds a loyalty program's code and lets it pass between components as a Parcelable, which writes
 * and reads that single string, null included.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable

data class LoyaltyProgram(val code: String? = null) : Parcelable
{
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeString(code)
    }

    companion object
    {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LoyaltyProgram>
        {
            override fun createFromParcel(source: Parcel) = LoyaltyProgram(source.readString())

            override fun newArray(size: Int): Array<LoyaltyProgram?> = arrayOfNulls(size)
        }
    }
}
