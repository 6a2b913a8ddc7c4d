/*
 * Holds a cart item row's name, description, edit icon, remove button and error views, all found
 * once at construction.
 */
package com.ellenia.direto.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.ellenia.homeFood.R

class ItemEditCartBinding(root: View) : LayoutBinding(root) {
    val itemName: TextView = ViewCompat.requireViewById(root, R.id.itemName)
    val itemDescription: TextView = ViewCompat.requireViewById(root, R.id.itemDescription)
    val editIcon: ImageView = ViewCompat.requireViewById(root, R.id.editIcon)
    /**
     * removeButton is kept as a plain View, so any view type under that id works.
     */
    val removeButton: View = ViewCompat.requireViewById(root, R.id.removeButton)
    val errorLayout: View = ViewCompat.requireViewById(root, R.id.errorLayout)
    val errorText: TextView = ViewCompat.requireViewById(root, R.id.errorText)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemEditCartBinding(inflater.inflate(R.layout.item_edit_cart, parent, attachToParent))
    }
}
