/*
 * Lets one listener react to every scroll of a NestedScrollView: setScrollListener replaces the
 * listener or, given null, removes it, and each scroll calls the listener with the view itself.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * A scroll view that tells one listener each time it scrolls.
 */
class ReviewOrderScrollView(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs) {

    fun interface ScrollListener {
        fun onScrollChanged(scrollView: ReviewOrderScrollView)
    }

    private var listener: ScrollListener? = null

    fun setScrollListener(listener: ScrollListener?) {
        this.listener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // This runs after super, so the listener reads the new scroll position.
        listener?.onScrollChanged(this)
    }
}
