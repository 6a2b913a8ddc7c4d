/*
 * Finds the store row's text views and, on each view model assignment, copies the view model's
 * texts, colour and visibility flags into them.
 */
package com.ellenia.direto.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ellenia.direto.holders.viewmodel.BrandStoreViewModel
import com.ellenia.direto.utils.bindText
import com.ellenia.direto.utils.setTextFromLiveString
import com.ellenia.direto.utils.setVisibleIf
import com.ellenia.homeFood.R

class BrandStoreViewHolderBinding(root: View) : LayoutBinding(root) {

    /**
     * Each !! throws at construction if the layout lacks that view.
     */
    val title = root.findViewById<TextView>(R.id.title)!!
    val detail = root.findViewById<TextView>(R.id.detail)!!
    val subtitle = root.findViewById<TextView>(R.id.subtitle)!!
    val rating = root.findViewById<TextView>(R.id.rating)!!
    val price = root.findViewById<TextView>(R.id.price)!!
    val closedText = root.findViewById<TextView>(R.id.closedText)!!

    var viewModel: BrandStoreViewModel? = null
        set(value) {
            field = value
            setTextFromLiveString(title, value?.title)
            setTextFromLiveString(detail, value?.detail)
            setTextFromLiveString(subtitle, value?.subtitle)
            // Visibility comes from separate flags, not from whether the text is empty.
            setVisibleIf(subtitle, value?.hasSubtitle)
            // A null colour keeps the subtitle's current colour.
            value?.subtitleColor?.value?.let(subtitle::setTextColor)
            setTextFromLiveString(rating, value?.rating)
            // price goes through bindText instead of setTextFromLiveString, and its visibility
            // follows the distance flag.
            bindText(price, value?.price)
            setVisibleIf(price, value?.hasDistance)
            // closedText gets no text here; only its visibility changes.
            setVisibleIf(closedText, value?.isClosed)
        }

    companion object {
        /**
         * Inflates unattached and adds the row only when attach is true and parent is non-null.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            BrandStoreViewHolderBinding(inflater.inflate(R.layout.brand_store_view_holder, parent, false).also { if (attach) parent?.addView(it) })
    }
}
