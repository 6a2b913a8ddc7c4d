package com.ellenia.direto.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Bottom navigation whose selected tab takes the store's accent colour; the others stay grey.
 */
class DeliveryBottomNavigationView(context: Context, attrs: AttributeSet?) : BottomNavigationView(context, attrs) {

    fun setAccentColor(color: Int) {
        val colors = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()), intArrayOf(color, Color.GRAY))
        itemIconTintList = colors
        itemTextColor = colors
    }
}
