/*
 * Binds a row that shows a message to the user. Setting the view model hands its message, or null,
 * to setTextFromLiveString.
 */
package com.ellenia.direto.databinding

import android.view.View
import android.widget.TextView
import com.ellenia.direto.utils.setTextFromLiveString
import com.ellenia.direto.viewmodel.MenuUserMessageViewModel
import com.ellenia.homeFood.R

class MenuUserMessageViewHolderBinding(root: View) : LayoutBinding(root) {

    val message = root.findViewById<TextView>(R.id.message)!!

    var viewModel: MenuUserMessageViewModel? = null
        set(value) {
            field = value
            setTextFromLiveString(message, value?.message)
        }
}
