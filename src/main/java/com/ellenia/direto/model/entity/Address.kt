/*
 * Holds an address and derives completeness checks and display text from its parts. It passes
 * between components as a Parcelable, so writeToParcel and CREATOR must keep the same field order.
 * The nested user description and delivery fee each travel as a single flattened value.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * A delivery or billing address. `type` 1 marks the user's default address; `deliveryFee` is the
 * fee the store charges for this address, when the server has quoted one.
 */
data class Address(val id: Long? = null,
                   val street: String? = null,
                   val number: String? = null,
                   val complement: String? = null,
                   val neighborhood: String? = null,
                   val city: String? = null,
                   val latitude: Double? = null,
                   val longitude: Double? = null,
                   val type: Int? = null,
                   val userAddress: UserAddress? = null,
                   val deliveryFee: DeliveryFee? = null) : Parcelable
{
    data class UserAddress(val description: String? = null)

    data class DeliveryFee(val value: Double? = null)

    // Street, number, neighborhood and city are what a courier needs.
    fun isComplete(): Boolean = listOf(street, number, neighborhood, city).none { it.isNullOrBlank() }

    fun isIncomplete(): Boolean = !isComplete()

    // Complement counts here but not in isComplete, so an address with only a complement is
    // neither empty nor complete.
    val isEmpty: Boolean
        get() = listOf(street, number, complement, neighborhood, city).all { it.isNullOrBlank() }

    // "Rua A, 10"
    val label: String?
        get() = listOf(street, number).filterNot { it.isNullOrBlank() }.joinToString(", ").ifEmpty { null }

    // "Rua A, 10 - Centro, Curitiba"
    val formattedAddress: String?
        get() = listOf(label, listOf(neighborhood, city).filterNot { it.isNullOrBlank() }.joinToString(", "))
            .filterNot { it.isNullOrBlank() }.joinToString(" - ").ifEmpty { null }

    // Gives callers that need a string a non-null form; an address with no parts gives an empty
    // string.
    fun formattedAddress(): String = formattedAddress ?: ""

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        // Nullable numbers go through writeValue so that null survives; CREATOR must read the same
        // eleven values in this order.
        dest.writeValue(id)
        dest.writeString(street)
        dest.writeString(number)
        dest.writeString(complement)
        dest.writeString(neighborhood)
        dest.writeString(city)
        dest.writeValue(latitude)
        dest.writeValue(longitude)
        dest.writeValue(type)
        // A UserAddress with a null description is written as null and is read back as no
        // UserAddress at all.
        dest.writeString(userAddress?.description)
        // Likewise, only the fee's value is kept, and a null value comes back as no DeliveryFee.
        dest.writeValue(deliveryFee?.value)
    }

    companion object
    {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Address>
        {
            override fun createFromParcel(source: Parcel): Address = Address(
                source.readValue(null) as Long?, source.readString(), source.readString(), source.readString(),
                source.readString(), source.readString(), source.readValue(null) as Double?,
                source.readValue(null) as Double?, source.readValue(null) as Int?,
                source.readString()?.let { UserAddress(it) }, (source.readValue(null) as Double?)?.let { DeliveryFee(it) })

            override fun newArray(size: Int): Array<Address?> = arrayOfNulls(size)
        }
    }
}
