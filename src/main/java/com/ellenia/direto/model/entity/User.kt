/*
 * Holds a customer and moves it between components as a Parcelable: writeToParcel writes the id,
 * seven strings and the opt-in flag, and CREATOR reads them back in that same order.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * A customer. `googleEmail`/`facebookEmail` come from a social login; `birthday` is "dd/MM/yyyy".
 */
data class User(val id: Long? = null,
                val name: String? = null,
                val email: String? = null,
                val phone: String? = null,
                val document: String? = null,
                val birthday: String? = null,
                val googleEmail: String? = null,
                val facebookEmail: String? = null,
                val optIn: Boolean? = null) : Parcelable
{
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeValue(id)
        // This list follows the constructor order, so the seven readString calls in CREATOR fill
        // name through facebookEmail correctly; reordering either side breaks the other.
        listOf(name, email, phone, document, birthday, googleEmail, facebookEmail).forEach(dest::writeString)
        // Written as a boxed value so that a null opt-in stays null.
        dest.writeValue(optIn)
    }

    companion object
    {
        @JvmField
        val CREATOR = object : Parcelable.Creator<User>
        {
            override fun createFromParcel(source: Parcel) = User(source.readValue(null) as Long?, source.readString(),
                source.readString(), source.readString(), source.readString(), source.readString(), source.readString(),
                source.readString(), source.readValue(null) as Boolean?)

            override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
        }
    }
}
