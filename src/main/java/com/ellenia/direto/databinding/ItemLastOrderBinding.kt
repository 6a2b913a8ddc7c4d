/*
 * Binds one past-order row. The setter copies the order's status icon, number, delivery type, date
 * and total into the row's views, and inflate builds the row from item_last_order.
 */
package com.ellenia.direto.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.ellenia.direto.holders.viewmodel.LastOrderInfoViewModel
import com.ellenia.homeFood.R

class ItemLastOrderBinding(root: View) : LayoutBinding(root) {
    val statusIcon: ImageView = ViewCompat.requireViewById(root, R.id.statusIcon)
    val orderNumber: TextView = ViewCompat.requireViewById(root, R.id.orderNumber)
    val deliveryType: TextView = ViewCompat.requireViewById(root, R.id.deliveryType)
    val date: TextView = ViewCompat.requireViewById(root, R.id.date)
    val total: TextView = ViewCompat.requireViewById(root, R.id.total)

    // The row's texts are set once, when the row view model is made.
    var viewModel: LastOrderInfoViewModel? = null
        set(value) {
            field = value
            // A null view model, or a null field, clears the icon and leaves each text empty, so a
            // reused row keeps nothing from a previous order.
            statusIcon.setImageDrawable(value?.icon?.value)
            orderNumber.text = value?.orderNumber?.value
            deliveryType.text = value?.deliveryType?.value
            date.text = value?.date?.value
            total.text = value?.total?.value
        }

    companion object {
        /**
         * The parent only supplies layout parameters unless attachToParent is true.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemLastOrderBinding(inflater.inflate(R.layout.item_last_order, parent, attachToParent))
    }
}
