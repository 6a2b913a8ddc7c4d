package com.ellenia.direto.databinding

import android.view.View
import androidx.core.view.ViewCompat
import android.widget.ImageView
import com.ellenia.direto.viewmodel.OnlineCheckoutViewModel
import com.ellenia.homeFood.R

class OnlineCheckoutFragmentBinding(root: View) : LayoutBinding(root) {
    val processingLoader: ImageView = ViewCompat.requireViewById(root, R.id.processingLoader)

    // The screen shows only the processing loader; the fragment observes the view model itself.
    var viewModel: OnlineCheckoutViewModel? = null
}
