/*
 * Lists offered items as tappable text rows and rebuilds them on each setItems call.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.model.entity.Item

/**
 * Items offered with the cart, one row each ("name · price"); hidden when there are none.
 */
class UpsellWidget(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    fun setItems(items: List<Item>, onClick: (Item) -> Unit) {
        // The old rows are removed first, so calling setItems again replaces the list instead of
        // adding to it.
        removeAllViews()
        items.forEach { item ->
            addView(TextView(context).apply {
                text = "${item.name} · ${item.price.formatPrice()}"
                // The padding is 16 pixels, not dp, so the row height changes with screen density.
                setPadding(0, 16, 0, 16)
                // Each row's listener captures its own item, so a tap reports that row's item.
                setOnClickListener { onClick(item) }
            })
        }
        // An empty list hides the whole widget.
        visibility = if (items.isEmpty()) GONE else VISIBLE
    }
}
