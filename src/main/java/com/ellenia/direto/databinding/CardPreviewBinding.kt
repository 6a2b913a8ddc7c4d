package com.ellenia.direto.databinding

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import com.ellenia.homeFood.R

/**
 * The front of the card as it is being entered.
 */
class CardPreviewBinding(root: View) : LayoutBinding(root) {
    val cardView = root as CardView
    val brandName: TextView = ViewCompat.requireViewById(root, R.id.brandName)

    companion object {
        fun bind(view: View) = CardPreviewBinding(view)
    }
}
