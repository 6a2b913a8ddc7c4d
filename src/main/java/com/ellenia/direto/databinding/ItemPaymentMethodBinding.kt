/*
 * Wraps an already inflated payment-method row and looks up its four views once. requireViewById
 * throws if any of those ids is missing, so bind fails on a mismatched layout.
 */
package com.ellenia.direto.databinding

import android.view.View
import androidx.core.view.ViewCompat
import android.widget.RadioButton
import android.widget.TextView
import com.ellenia.homeFood.R

class ItemPaymentMethodBinding(root: View) : LayoutBinding(root) {
    val radioButton: RadioButton = ViewCompat.requireViewById(root, R.id.radioButton)
    val name: TextView = ViewCompat.requireViewById(root, R.id.name)
    val subtitle: TextView = ViewCompat.requireViewById(root, R.id.subtitle)
    val price: TextView = ViewCompat.requireViewById(root, R.id.price)

    companion object {
        fun bind(view: View) = ItemPaymentMethodBinding(view)
    }
}
