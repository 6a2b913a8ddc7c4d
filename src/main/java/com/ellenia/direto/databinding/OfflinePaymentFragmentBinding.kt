/*
 * Inflates the offline payment screen and exposes its outer layout, toolbar, list and ComposeView.
 * It has no view model, so the list and the Compose content are not filled by this binding.
 */
package com.ellenia.direto.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.core.view.ViewCompat
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.homeFood.R

class OfflinePaymentFragmentBinding(root: View) : LayoutBinding(root) {
    val offlinePaymentLayout: View = ViewCompat.requireViewById(root, R.id.offlinePaymentLayout)
    val toolbar: Toolbar = ViewCompat.requireViewById(root, R.id.toolbar)
    val recyclerView: RecyclerView = ViewCompat.requireViewById(root, R.id.recyclerView)
    /**
     * requireViewById throws IllegalArgumentException if any of the four ids is missing, so a
     * changed layout fails at inflate time.
     */
    val composeView: ComposeView = ViewCompat.requireViewById(root, R.id.composeView)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            OfflinePaymentFragmentBinding(inflater.inflate(R.layout.offline_payment_fragment, parent, attachToParent))
    }
}
