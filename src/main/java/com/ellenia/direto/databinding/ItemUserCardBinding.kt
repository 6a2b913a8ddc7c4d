/*
 * Wraps an inflated saved-card row and exposes its text and remove button. The binding sets
 * neither, and bind only constructs it around the given view.
 */
package com.ellenia.direto.databinding

import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.ellenia.homeFood.R

class ItemUserCardBinding(root: View) : LayoutBinding(root) {
    val cardText: TextView = ViewCompat.requireViewById(root, R.id.cardText)
    val removeButton: View = ViewCompat.requireViewById(root, R.id.removeButton)

    companion object {
        fun bind(view: View) = ItemUserCardBinding(view)
    }
}
