/*
 * Binds a menu section title row. Setting the view model hands its title, or null, to
 * setTextFromLiveString for the single title text.
 */
package com.ellenia.direto.databinding

import android.view.View
import android.widget.TextView
import com.ellenia.direto.utils.setTextFromLiveString
import com.ellenia.direto.viewmodel.MenuSessionTitleViewModel
import com.ellenia.homeFood.R

class MenuSessionTitleViewHolderBinding(root: View) : LayoutBinding(root) {

    val title = root.findViewById<TextView>(R.id.title)!!

    var viewModel: MenuSessionTitleViewModel? = null
        set(value) {
            field = value
            setTextFromLiveString(title, value?.title)
        }
}
