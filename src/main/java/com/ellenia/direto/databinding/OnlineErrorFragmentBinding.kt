/*
 * Inflates the online error screen and exposes its texts and its accept and cancel buttons, none
 * of which it fills.
 */
package com.ellenia.direto.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.core.view.ViewCompat
import android.widget.TextView
import com.ellenia.homeFood.R
import com.google.android.material.button.MaterialButton

class OnlineErrorFragmentBinding(root: View) : LayoutBinding(root) {
    val title: TextView = ViewCompat.requireViewById(root, R.id.title)
    val description: TextView = ViewCompat.requireViewById(root, R.id.description)
    val buttonAccept: MaterialButton = ViewCompat.requireViewById(root, R.id.buttonAccept)
    val buttonCancel: TextView = ViewCompat.requireViewById(root, R.id.buttonCancel)

    companion object {
        // With no parent, LayoutInflater drops the root's layout_ attributes, which leaves the
        // layout parameters to whoever adds the view.
        fun inflate(inflater: LayoutInflater) = OnlineErrorFragmentBinding(inflater.inflate(R.layout.online_error_fragment, null, false))
    }
}
