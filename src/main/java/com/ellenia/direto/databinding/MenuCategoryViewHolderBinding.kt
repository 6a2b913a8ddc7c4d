/*
 * Binds a menu category row: the view model's name reaches the name text through
 * setTextFromLiveString.
 */
package com.ellenia.direto.databinding

import android.view.View
import android.widget.TextView
import com.ellenia.direto.utils.setTextFromLiveString
import com.ellenia.direto.viewmodel.MenuCategoryViewModel
import com.ellenia.homeFood.R

class MenuCategoryViewHolderBinding(root: View) : LayoutBinding(root) {

    /**
     * findViewById with !! throws a NullPointerException if the layout has no name view.
     */
    val name = root.findViewById<TextView>(R.id.name)!!

    var viewModel: MenuCategoryViewModel? = null
        set(value) {
            field = value
            setTextFromLiveString(name, value?.name)
        }
}
