/*
 * Inflates the item_loading layout and wraps it; no views inside it are looked up, and it has no
 * view model.
 */
package com.ellenia.direto.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ellenia.homeFood.R

class ItemLoadingBinding(root: View) : LayoutBinding(root) {

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemLoadingBinding(inflater.inflate(R.layout.item_loading, parent, attachToParent))
    }
}
