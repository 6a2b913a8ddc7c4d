// Stands in for the card-scanning camera, a device this build has not got: it says so and answers
// with no scan (the screen is left with back, RESULT_CANCELED and no "cardDetails").
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ellenia.homeFood.R

class CameraFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            setText(R.string.camera_unavailable)
            gravity = Gravity.CENTER
        }
}
