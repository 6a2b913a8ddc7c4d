/*
 * Finds the header's title, subtitle and icon views and fills them each time a view model is
 * assigned.
 */
package com.ellenia.direto.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ellenia.direto.holders.viewmodel.BrandSecondStepHeaderViewModel
import com.ellenia.direto.utils.setTextFromLiveString
import com.ellenia.homeFood.R

class BrandSecondStepHeaderViewHolderBinding(root: View) : LayoutBinding(root) {

    /**
     * Each !! throws at construction if the layout lacks that view.
     */
    val title = root.findViewById<TextView>(R.id.title)!!
    val subtitle = root.findViewById<TextView>(R.id.subtitle)!!
    val icon = root.findViewById<ImageView>(R.id.icon)!!

    var viewModel: BrandSecondStepHeaderViewModel? = null
        set(value) {
            field = value
            setTextFromLiveString(title, value?.title)
            setTextFromLiveString(subtitle, value?.subtitle)
            // The icon's current value is read once, so a later change shows only when the view
            // model is set again; a null icon keeps the old image.
            value?.icon?.value?.let { icon.setImageResource(it.iconRes) }
        }

    companion object {
        /**
         * Inflates without attaching, then adds the view only when attach is true and a parent is
         * given.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            BrandSecondStepHeaderViewHolderBinding(inflater.inflate(R.layout.brand_second_step_header_view_holder, parent, false).also { if (attach) parent?.addView(it) })
    }
}
