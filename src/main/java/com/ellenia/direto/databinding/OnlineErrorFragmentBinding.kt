package com.ellenia.direto.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.ellenia.homeFood.R
import com.google.android.material.button.MaterialButton

class OnlineErrorFragmentBinding(root: View) : LayoutBinding(root) {
    val title: TextView = root.findViewById(R.id.title)
    val description: TextView = root.findViewById(R.id.description)
    val buttonAccept: MaterialButton = root.findViewById(R.id.buttonAccept)
    val buttonCancel: TextView = root.findViewById(R.id.buttonCancel)

    companion object {
        fun inflate(inflater: LayoutInflater) = OnlineErrorFragmentBinding(inflater.inflate(R.layout.online_error_fragment, null, false))
    }
}
