/*
 * Binds a menu item row. Each time the view model is set, its name, description and price go to
 * the matching texts through setTextFromLiveString, and null is passed for all three when it is
 * cleared.
 */
package com.ellenia.direto.databinding

import android.view.View
import android.widget.TextView
import com.ellenia.direto.utils.setTextFromLiveString
import com.ellenia.direto.viewmodel.MenuItemViewModel
import com.ellenia.homeFood.R

class MenuItemViewHolderBinding(root: View) : LayoutBinding(root) {

    val name = root.findViewById<TextView>(R.id.name)!!
    val description = root.findViewById<TextView>(R.id.description)!!
    val price = root.findViewById<TextView>(R.id.price)!!

    var viewModel: MenuItemViewModel? = null
        set(value) {
            field = value
            setTextFromLiveString(name, value?.name)
            setTextFromLiveString(description, value?.description)
            setTextFromLiveString(price, value?.price)
        }
}
