/*
 * Pairs a card form's root layout with its card number field.
 */
package com.ellenia.direto.databinding

import android.widget.EditText
import android.widget.LinearLayout

class CardPhonyFormBinding(root: LinearLayout, val creditCardNumber: EditText) : LayoutBinding(root)
