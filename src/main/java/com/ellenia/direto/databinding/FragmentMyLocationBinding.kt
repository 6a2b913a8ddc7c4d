package com.ellenia.direto.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.ellenia.homeFood.R

class FragmentMyLocationBinding(root: View) : LayoutBinding(root) {

    val addressInput: EditText = root.findViewById(R.id.addressInput)
    val searchButton: View = root.findViewById(R.id.searchButton)
    val progressBar: View = root.findViewById(R.id.progressBar)
    val notFoundLayout: View = root.findViewById(R.id.notFoundLayout)
    val descriptionText: TextView = root.findViewById(R.id.descriptionText)
    val retryButton: TextView = root.findViewById(R.id.retryButton)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentMyLocationBinding(inflater.inflate(R.layout.fragment_my_location, parent, false).also { if (attach) parent?.addView(it) })
    }
}
