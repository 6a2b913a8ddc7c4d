package com.ellenia.direto.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ellenia.homeFood.R

class ItemEditCartBinding(root: View) : LayoutBinding(root) {
    val itemName: TextView = root.findViewById(R.id.itemName)
    val itemDescription: TextView = root.findViewById(R.id.itemDescription)
    val editIcon: ImageView = root.findViewById(R.id.editIcon)
    val removeButton: View = root.findViewById(R.id.removeButton)
    val errorLayout: View = root.findViewById(R.id.errorLayout)
    val errorText: TextView = root.findViewById(R.id.errorText)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemEditCartBinding(inflater.inflate(R.layout.item_edit_cart, parent, attachToParent))
    }
}
