/*
 * Inflates item_save_user_info and exposes its save button, to which the binding itself attaches
 * no click listener.
 */
package com.ellenia.direto.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.ViewCompat
import com.ellenia.homeFood.R

class ItemSaveUserInfoBinding(root: View) : LayoutBinding(root) {
    /**
     * requireViewById throws if the layout has no saveButton id.
     */
    val saveButton: Button = ViewCompat.requireViewById(root, R.id.saveButton)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemSaveUserInfoBinding(inflater.inflate(R.layout.item_save_user_info, parent, attachToParent))
    }
}
