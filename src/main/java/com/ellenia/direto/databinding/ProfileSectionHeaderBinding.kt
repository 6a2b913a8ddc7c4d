/*
 * Inflates a profile section header whose layout root is the title TextView itself, so the cast
 * fails if that layout's root becomes another view type.
 */
package com.ellenia.direto.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.ellenia.homeFood.R

class ProfileSectionHeaderBinding(val title: TextView) : LayoutBinding(title) {

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ProfileSectionHeaderBinding(inflater.inflate(R.layout.profile_section_header, parent, attachToParent) as TextView)
    }
}
