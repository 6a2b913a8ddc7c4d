/*
 * Gives AppCompatTextView its own type; @JvmOverloads adds the two-argument constructor that
 * layout inflation calls.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class DeliveryTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
