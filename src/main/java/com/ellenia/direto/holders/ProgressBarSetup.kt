package com.ellenia.direto.holders

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.widgets.DoubleProgressBar
import com.ellenia.homeFood.R

/**
 * Draws the data on the holder's bar: the progress in the primary colour, then the rest of the
 * secondary progress in the accent colour, over a track of `max`.
 */
class ProgressBarSetup(private val data: DoubleProgressBar.ProgressData, private val holder: LoyaltyViewHolder) : () -> Unit {

    override fun invoke() {
        val bar = ViewCompat.requireViewById<DoubleProgressBar>(holder.itemView, R.id.progressBar)
        bar.weightSum = data.max.toFloat()
        listOf(data.progress to AppSettings.primaryColor, data.secondaryProgress - data.progress to AppSettings.accentColor)
            .forEach { (weight, color) ->
                val segment = View(bar.context).apply { setBackgroundColor(color) }
                bar.addView(segment, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight.toFloat()))
            }
    }
}
