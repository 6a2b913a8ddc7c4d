/*
 * View helpers: they find a view's activity by unwrapping its context, and they apply tints,
 * stroke colours and text appearances from a colour or style value.
 */
package com.ellenia.direto.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import com.ellenia.direto.helpers.EventTracker
import com.google.android.material.button.MaterialButton

/**
 * The activity the view is shown in, looking through context wrappers; null when there is none.
 */
fun View.getActivityContext(): Activity? {
    var current: Context? = context
    // A view inflated with a ContextThemeWrapper around an activity finds it on the second pass; a
    // chain that leads to no Activity ends in null.
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    return null
}

/**
 * A plain Activity that isn't an AppCompatActivity also yields null.
 */
fun findActivity(view: View): AppCompatActivity? = view.getActivityContext() as? AppCompatActivity

/**
 * Tints the view's background, and an image view's image too.
 */
fun View.applyTint(color: Int) {
    ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color))
    (this as? ImageView)?.imageTintList = ColorStateList.valueOf(color)
}

fun MaterialButton.applyStroke(color: Int) {
    strokeColor = ColorStateList.valueOf(color)
}

fun TextView.applyTextStyle(style: Int) {
    TextViewCompat.setTextAppearance(this, style)
}

/**
 * The fragment receiver is not used, and every call returns the same EventTracker.
 */
fun Fragment.eventTracker(): EventTracker = EventTracker
