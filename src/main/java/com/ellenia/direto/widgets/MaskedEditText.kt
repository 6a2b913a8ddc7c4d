package com.ellenia.direto.widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import com.ellenia.direto.utils.InputMask
import com.google.android.material.textfield.TextInputEditText

/**
 * A text field that lays what is typed into its InputMask.
 */
class MaskedEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextInputEditText(context, attrs) {

    private var mask: InputMask = InputMask.DoNothing()

    init {
        addTextChangedListener(object : TextWatcher {
            private var editing = false

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (editing) return
                val masked = mask.format(s.toString())
                if (masked != s.toString()) {
                    // The input type's filters would drop the mask's symbols, so they are off
                    // while the mask is laid in.
                    val filters = s.filters
                    editing = true
                    s.filters = emptyArray()
                    s.replace(0, s.length, masked)
                    s.filters = filters
                    editing = false
                }
            }
        })
    }

    fun setInputMask(inputMask: InputMask) {
        mask = inputMask
        text?.let { setText(it.toString()) }
    }
}
