/*
 * Binds a pizza flavour row from item_view_holder. Setting a PizzaItemViewModel writes the
 * flavour's name and formatted price; the image, key and add icon are exposed but not set here.
 */
package com.ellenia.direto.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.viewmodel.PizzaItemViewModel
import com.ellenia.homeFood.R

class ItemViewHolderBinding(root: View) : LayoutBinding(root) {
    val itemImage: ImageView = ViewCompat.requireViewById(root, R.id.itemImage)
    val nameText: TextView = ViewCompat.requireViewById(root, R.id.nameText)
    val priceText: TextView = ViewCompat.requireViewById(root, R.id.priceText)
    val key: TextView = ViewCompat.requireViewById(root, R.id.key)
    val addIcon: ImageView = ViewCompat.requireViewById(root, R.id.addIcon)

    // The flavour's name and price do not change while it is shown.
    var viewModel: PizzaItemViewModel? = null
        set(value) {
            field = value
            nameText.text = value?.flavour?.name
            // formatPrice treats a missing price as zero, so a null view model or price shows "R$
            // 0,00" while the name goes empty. A price of 12.5 shows "R$ 12,50", and 1234.5 shows
            // "R$ 1.234,50".
            priceText.text = value?.flavour?.price.formatPrice()
        }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemViewHolderBinding(inflater.inflate(R.layout.item_view_holder, parent, attachToParent))
    }
}
