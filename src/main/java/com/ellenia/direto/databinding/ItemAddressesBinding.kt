/*
 * Holds one saved address row's icon, address text, type label and in-use label; bind wraps a view
 * that is already inflated and throws if any id is missing.
 */
package com.ellenia.direto.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.ellenia.homeFood.R

class ItemAddressesBinding(root: View) : LayoutBinding(root) {
    val addressIcon: ImageView = ViewCompat.requireViewById(root, R.id.addressIcon)
    val addressText: TextView = ViewCompat.requireViewById(root, R.id.addressText)
    val addressTypeLabel: TextView = ViewCompat.requireViewById(root, R.id.addressTypeLabel)
    val inUseLabel: TextView = ViewCompat.requireViewById(root, R.id.inUseLabel)

    companion object {
        fun bind(view: View) = ItemAddressesBinding(view)
    }
}
