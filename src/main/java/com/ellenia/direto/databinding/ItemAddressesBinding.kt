package com.ellenia.direto.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ellenia.homeFood.R

class ItemAddressesBinding(root: View) : LayoutBinding(root) {
    val addressIcon: ImageView = root.findViewById(R.id.addressIcon)
    val addressText: TextView = root.findViewById(R.id.addressText)
    val addressTypeLabel: TextView = root.findViewById(R.id.addressTypeLabel)
    val inUseLabel: TextView = root.findViewById(R.id.inUseLabel)

    companion object {
        fun bind(view: View) = ItemAddressesBinding(view)
    }
}
