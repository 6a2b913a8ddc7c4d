/*
 * Exposes a loyalty card's double progress bar and its learn-more button.
 */
package com.ellenia.direto.databinding

import android.view.View
import android.widget.Button
import androidx.core.view.ViewCompat
import com.ellenia.direto.viewmodel.LoyaltyViewModel
import com.ellenia.direto.widgets.DoubleProgressBar
import com.ellenia.homeFood.R

class LoyaltyViewHolderBinding(root: View) : LayoutBinding(root) {
    val progressBar: DoubleProgressBar = ViewCompat.requireViewById(root, R.id.progressBar)
    val learnMoreButton: Button = ViewCompat.requireViewById(root, R.id.learnMoreButton)

    /**
     * Only stored: assigning it changes no view, so the progress and the button are not filled by
     * this binding.
     */
    var viewModel: LoyaltyViewModel? = null
}
