/*
 * Restyles a flavour row whenever its SelectedState changes. A selected row gets the check icon in
 * the accent colour, any other row the add icon in grey. A DISABLED row is faded to 0.4 and loses
 * its click listener.
 */
package com.ellenia.direto.holders

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.PizzaItemViewModel
import com.ellenia.direto.viewmodel.PizzaItemViewModel.SelectedState
import com.ellenia.homeFood.R

/**
 * Marks the flavour's row as picked or not; only a row that can be picked takes taps.
 */
class PizzaModelObserver(private val holder: ItemViewHolder, private val model: PizzaItemViewModel) : Observer<SelectedState> {

    override fun onChanged(value: SelectedState) {
        val icon = holder.binding.addIcon
        val selected = value == SelectedState.SELECTED
        holder.itemView.isSelected = selected
        holder.itemView.alpha = if (value == SelectedState.DISABLED) 0.4f else 1f
        icon.setImageResource(if (selected) R.drawable.ic_check_circle_outline else R.drawable.ic_add_circle)
        icon.setColorFilter(if (selected) AppSettings.accentColor else ContextCompat.getColor(holder.itemView.context, R.color.pinkishGrey))
        // The listener is replaced on every change, so a row that leaves DISABLED takes taps
        // again.
        holder.itemView.setOnClickListener(if (value == SelectedState.DISABLED) null else View.OnClickListener { model.toggle() })
    }
}
