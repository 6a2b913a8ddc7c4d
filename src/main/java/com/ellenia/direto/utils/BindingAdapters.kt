package com.ellenia.direto.utils

import android.content.res.ColorStateList
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.LiveData

/**
 * Shows a view model's LiveData in views; the bindings call these on every rebind.
 */
fun setTextFromLiveString(view: TextView, data: LiveData<out String?>?) = bindText(view, data)

fun setTextFromString(view: TextView, data: LiveData<out String?>?) = setTextFromLiveString(view, data)

fun bindText(view: TextView, data: LiveData<out CharSequence?>?) {
    view.text = data?.value
}

/**
 * Only true shows the view; false and a missing value hide it.
 */
fun setVisibleIf(view: View, data: LiveData<out Boolean?>?) {
    view.visibility = if (data?.value == true) View.VISIBLE else View.GONE
}

fun bindVisibility(view: View, data: LiveData<out Boolean?>?) = setVisibleIf(view, data)

fun setProgressColor(bar: ProgressBar, data: LiveData<out Int?>?) {
    data?.value?.let { bar.indeterminateTintList = ColorStateList.valueOf(it) }
}
