package com.ellenia.direto.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children

/**
 * A bar with two progresses over one track: the views it holds are the progress segments.
 */
class DoubleProgressBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val progressViews: List<View>
        get() = children.toList()

    /**
     * `progress` and `secondaryProgress` (not less than `progress`) out of `max`.
     */
    data class ProgressData(val max: Int, val progress: Int, val secondaryProgress: Int)
}
