package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * A menu item, or a line of an order (then `quantity` is set and `price` is the unit price with
 * the chosen options). A pizza picks up to `pizza.maxFlavours` of `pizza.flavours`; each option
 * group lets the customer pick between `min` and `max` of its options.
 */
data class Item(val id: Long? = null,
                val name: String? = null,
                val description: String? = null,
                val price: Double? = null,
                val imageUrl: String? = null,
                val available: Boolean = true,
                val quantity: Int? = null,
                val pizza: Pizza? = null,
                val options: List<OptionGroup>? = null) : Parcelable
{
    data class Pizza(val maxFlavours: Int = 1, val flavours: List<Item> = emptyList())

    data class OptionGroup(val min: Int = 0, val max: Int = 1, val options: List<Item> = emptyList())

    override fun describeContents(): Int = 0

    // A missing pizza writes a null flavour count; missing options write a group count of -1.
    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeValue(id)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeValue(price)
        dest.writeString(imageUrl)
        dest.writeInt(if (available) 1 else 0)
        dest.writeValue(quantity)
        dest.writeValue(pizza?.maxFlavours)
        pizza?.let { dest.writeTypedList(it.flavours) }
        dest.writeInt(options?.size ?: -1)
        options?.forEach {
            dest.writeInt(it.min)
            dest.writeInt(it.max)
            dest.writeTypedList(it.options)
        }
    }

    companion object
    {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Item>
        {
            override fun createFromParcel(source: Parcel): Item
            {
                val id = source.readValue(null) as Long?
                val name = source.readString()
                val description = source.readString()
                val price = source.readValue(null) as Double?
                val imageUrl = source.readString()
                val available = source.readInt() == 1
                val quantity = source.readValue(null) as Int?
                val pizza = (source.readValue(null) as Int?)?.let { Pizza(it, source.createTypedArrayList(this)!!) }
                val groups = source.readInt()
                val options = if (groups < 0) null else List(groups) {
                    OptionGroup(source.readInt(), source.readInt(), source.createTypedArrayList(this)!!)
                }
                return Item(id, name, description, price, imageUrl, available, quantity, pizza, options)
            }

            override fun newArray(size: Int): Array<Item?> = arrayOfNulls(size)
        }
    }
}
