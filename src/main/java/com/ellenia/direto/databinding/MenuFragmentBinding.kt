/*
 * Finds the menu RecyclerView; the !! makes construction fail if the layout lacks menuList.
 */
package com.ellenia.direto.databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.homeFood.R

class MenuFragmentBinding(root: View) : LayoutBinding(root) {

    val menuList = root.findViewById<RecyclerView>(R.id.menuList)!!
}
