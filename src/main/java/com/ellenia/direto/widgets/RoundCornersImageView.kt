/*
 * Clips an image view to a rounded rectangle whose radius comes from the eight_dp dimension.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView
import com.ellenia.homeFood.R

/**
 * An image clipped to rounded corners of eight dp.
 */
class RoundCornersImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    init {
        // The radius is read once at construction, and the outline reuses it.
        val radius = resources.getDimension(R.dimen.eight_dp)
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Each time the outline is requested, the rectangle spans the view's current size
                // from 0,0.
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        // Without this the outline only shapes the shadow; with it, the image's drawing is clipped
        // to the rounded corners.
        clipToOutline = true
    }
}
