/*
 * Binds one option row. Setting an OptionViewModel fills the title and detail, chooses between a
 * check mark and a counter, and observes the option's quantity so the counter text and the check's
 * opacity stay current.
 */
package com.ellenia.direto.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.viewmodel.OptionViewModel
import com.ellenia.homeFood.R

class OptionViewHolderBinding(root: View) : LayoutBinding(root) {
    val titleText: TextView = ViewCompat.requireViewById(root, R.id.titleText)
    val detailText: TextView = ViewCompat.requireViewById(root, R.id.detailText)
    val increaseButton: View = ViewCompat.requireViewById(root, R.id.increaseButton)
    val decreaseButton: View = ViewCompat.requireViewById(root, R.id.decreaseButton)
    val quantityText: TextView = ViewCompat.requireViewById(root, R.id.quantityText)
    val checkView: ImageView = ViewCompat.requireViewById(root, R.id.checkView)
    val divider: View = ViewCompat.requireViewById(root, R.id.divider)

    // A faded check is an option not picked; counters show how many were picked.
    private val quantityObserver = Observer<Int> { quantity ->
        quantityText.text = quantity.toString()
        // For example, quantity 0 shows "0" and a check at 25% opacity, while quantity 2 shows "2"
        // and a fully opaque check.
        checkView.alpha = if (quantity > 0) 1f else 0.25f
    }

    // Rows of a group that takes one option show a check, the others a counter.
    var viewModel: OptionViewModel? = null
        set(value) {
            // The old view model's quantity is released first, so a reused row never updates from
            // an option it no longer shows.
            field?.quantity?.removeObserver(quantityObserver)
            field = value
            value ?: return
            titleText.text = value.option.name
            detailText.text = value.detail
            checkView.visibility = if (value.isCounter) View.GONE else View.VISIBLE
            // The three counter views share one visibility. Observation then uses the binding's
            // lifecycle owner or, failing that, the hosting AppCompatActivity; with neither, the
            // quantity isn't observed, and an active owner delivers the current quantity at once.
            listOf(increaseButton, decreaseButton, quantityText).forEach { it.visibility = if (value.isCounter) View.VISIBLE else View.GONE }
            (lifecycleOwner ?: findActivity(root))?.let { value.quantity.observe(it, quantityObserver) }
        }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            OptionViewHolderBinding(inflater.inflate(R.layout.option_view_holder, parent, attachToParent))
    }
}
