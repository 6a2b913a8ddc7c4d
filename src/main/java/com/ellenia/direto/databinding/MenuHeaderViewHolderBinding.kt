/*
 * Binds a menu header row. Setting the view model passes its title and subtitle to
 * setTextFromLiveString for the two texts, or passes null for both when the view model is null.
 */
package com.ellenia.direto.databinding

import android.view.View
import android.widget.TextView
import com.ellenia.direto.utils.setTextFromLiveString
import com.ellenia.direto.viewmodel.MenuHeaderViewModel
import com.ellenia.homeFood.R

class MenuHeaderViewHolderBinding(root: View) : LayoutBinding(root) {

    val title = root.findViewById<TextView>(R.id.title)!!
    val subtitle = root.findViewById<TextView>(R.id.subtitle)!!

    var viewModel: MenuHeaderViewModel? = null
        set(value) {
            field = value
            setTextFromLiveString(title, value?.title)
            setTextFromLiveString(subtitle, value?.subtitle)
        }
}
