package com.ellenia.direto.databinding

import android.view.View
import android.widget.TextView
import com.ellenia.homeFood.R

class ItemUserCardBinding(root: View) : LayoutBinding(root) {
    val cardText: TextView = root.findViewById(R.id.cardText)
    val removeButton: View = root.findViewById(R.id.removeButton)

    companion object {
        fun bind(view: View) = ItemUserCardBinding(view)
    }
}
