/*
 * Wraps a profile option row that is a lone TextView; bind throws for any other kind of view.
 */
package com.ellenia.direto.databinding

import android.view.View
import android.widget.TextView

class ProfileOptionsBinding(val optionText: TextView) : LayoutBinding(optionText) {

    companion object {
        fun bind(view: View) = ProfileOptionsBinding(view as TextView)
    }
}
