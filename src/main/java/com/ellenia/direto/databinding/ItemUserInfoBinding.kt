/*
 * Inflates an item_user_info row and exposes its input layout, masked input field and warning
 * view, which the binding itself neither fills nor shows nor hides.
 */
package com.ellenia.direto.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.ellenia.direto.widgets.MaskedEditText
import com.ellenia.homeFood.R
import com.google.android.material.textfield.TextInputLayout

class ItemUserInfoBinding(root: View) : LayoutBinding(root) {
    val inputLayout: TextInputLayout = ViewCompat.requireViewById(root, R.id.inputLayout)
    /**
     * The view under this id must be a MaskedEditText, or construction fails with a
     * ClassCastException.
     */
    val input: MaskedEditText = ViewCompat.requireViewById(root, R.id.input)
    val warning: View = ViewCompat.requireViewById(root, R.id.warning)

    companion object {
        // A list row: laid out for the parent, not attached to it.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?) =
            ItemUserInfoBinding(inflater.inflate(R.layout.item_user_info, parent, false))
    }
}
