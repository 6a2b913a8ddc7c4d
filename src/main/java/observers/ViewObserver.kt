package observers

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.Observer

/**
 * Shows a value in the view it was made for; `code` picks how: 14 the padding between a text and
 * its icon, 23 a button's icon, 24 whether a check box is checked.
 */
class ViewObserver<T>(private val view: View, private val code: Int) : Observer<T> {

    override fun onChanged(value: T) {
        when (code) {
            14 -> (view as TextView).compoundDrawablePadding = value as? Int ?: 0
            23 -> (view as TextView).setCompoundDrawablesRelativeWithIntrinsicBounds(value as? Drawable, null, null, null)
            24 -> (view as CompoundButton).isChecked = value == true
        }
    }
}
