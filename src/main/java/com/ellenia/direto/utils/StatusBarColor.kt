package com.ellenia.direto.utils

import android.app.Activity
import androidx.core.view.WindowCompat

object StatusBarColor {
    /**
     * Paints the status bar; `lightIcons` keeps its icons light for a dark colour.
     */
    fun setColor(activity: Activity, color: Int, lightIcons: Boolean) {
        activity.window.statusBarColor = color
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars = !lightIcons
    }
}
