package com.ellenia.direto.databinding

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.ellenia.homeFood.R

class ItemPaymentMethodBinding(root: View) : LayoutBinding(root) {
    val radioButton: RadioButton = root.findViewById(R.id.radioButton)
    val name: TextView = root.findViewById(R.id.name)
    val subtitle: TextView = root.findViewById(R.id.subtitle)
    val price: TextView = root.findViewById(R.id.price)

    companion object {
        fun bind(view: View) = ItemPaymentMethodBinding(view)
    }
}
