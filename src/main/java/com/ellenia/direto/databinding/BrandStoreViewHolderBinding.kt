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

    val title: TextView = root.findViewById(R.id.title)
    val detail: TextView = root.findViewById(R.id.detail)
    val subtitle: TextView = root.findViewById(R.id.subtitle)
    val rating: TextView = root.findViewById(R.id.rating)
    val price: TextView = root.findViewById(R.id.price)
    val closedText: TextView = root.findViewById(R.id.closedText)

    var viewModel: BrandStoreViewModel? = null
        set(value) {
            field = value
            setTextFromLiveString(title, value?.title)
            setTextFromLiveString(detail, value?.detail)
            setTextFromLiveString(subtitle, value?.subtitle)
            setVisibleIf(subtitle, value?.hasSubtitle)
            value?.subtitleColor?.value?.let(subtitle::setTextColor)
            setTextFromLiveString(rating, value?.rating)
            bindText(price, value?.price)
            setVisibleIf(price, value?.hasDistance)
            setVisibleIf(closedText, value?.isClosed)
        }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            BrandStoreViewHolderBinding(inflater.inflate(R.layout.brand_store_view_holder, parent, false).also { if (attach) parent?.addView(it) })
    }
}
