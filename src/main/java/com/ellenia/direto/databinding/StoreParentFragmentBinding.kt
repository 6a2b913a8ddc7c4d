/*
 * Inflates the store screen and exposes its bottom navigation bar.
 */
package com.ellenia.direto.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ellenia.direto.widgets.DeliveryBottomNavigationView
import com.ellenia.homeFood.R

class StoreParentFragmentBinding(root: View) : LayoutBinding(root) {

    val bottomNavigation = root.findViewById<DeliveryBottomNavigationView>(R.id.bottomNavigation)!!

    companion object {
        /**
         * The view is inflated unattached and added afterwards, which keeps root as the inflated
         * layout, because inflate with true returns the parent instead. With a null parent,
         * nothing is added.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            StoreParentFragmentBinding(inflater.inflate(R.layout.store_parent_fragment, parent, false).also { if (attach) parent?.addView(it) })
    }
}
