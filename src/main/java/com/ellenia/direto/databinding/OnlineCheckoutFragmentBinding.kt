package com.ellenia.direto.databinding

import android.view.View
import android.widget.ImageView
import com.ellenia.direto.viewmodel.OnlineCheckoutViewModel
import com.ellenia.homeFood.R

class OnlineCheckoutFragmentBinding(root: View) : LayoutBinding(root) {
    val processingLoader: ImageView = root.findViewById(R.id.processingLoader)

    // The screen shows only the processing loader; the fragment observes the view model itself.
    var viewModel: OnlineCheckoutViewModel? = null
}
