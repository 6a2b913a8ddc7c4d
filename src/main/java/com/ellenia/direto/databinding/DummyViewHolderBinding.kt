/*
 * Wraps an inflated placeholder row that has no child views to expose.
 */
package com.ellenia.direto.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ellenia.homeFood.R

class DummyViewHolderBinding(root: View) : LayoutBinding(root) {

    companion object {
        /**
         * Inflates detached and adds the row to parent only when attach is true.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            DummyViewHolderBinding(inflater.inflate(R.layout.dummy_view_holder, parent, false).also { if (attach) parent?.addView(it) })
    }
}
