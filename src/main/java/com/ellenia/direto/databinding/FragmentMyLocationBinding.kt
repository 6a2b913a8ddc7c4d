/*
 * Holds the address search screen's input, search button, progress bar, not-found panel,
 * description text and retry button, found once with !! so a missing id throws at construction.
 */
package com.ellenia.direto.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.ellenia.homeFood.R

class FragmentMyLocationBinding(root: View) : LayoutBinding(root) {

    val addressInput = root.findViewById<EditText>(R.id.addressInput)!!
    val searchButton = root.findViewById<View>(R.id.searchButton)!!
    val progressBar = root.findViewById<View>(R.id.progressBar)!!
    val notFoundLayout = root.findViewById<View>(R.id.notFoundLayout)!!
    val descriptionText = root.findViewById<TextView>(R.id.descriptionText)!!
    val retryButton = root.findViewById<TextView>(R.id.retryButton)!!

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentMyLocationBinding(inflater.inflate(R.layout.fragment_my_location, parent, false).also { if (attach) parent?.addView(it) })
    }
}
