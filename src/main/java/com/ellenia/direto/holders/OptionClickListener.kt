/*
 * Forwards a tap to the row's bound view model, choosing the action by the construction code; with
 * no view model bound, or an unknown code, nothing happens.
 */
package com.ellenia.direto.holders

import android.view.View

/**
 * Codes: 0 increase, 1 decrease, 2 the row, 3 the check.
 */
class OptionClickListener(private val holder: OptionViewHolder, private val code: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val viewModel = holder.binding.viewModel ?: return
        when (code) {
            0 -> viewModel.increase()
            1 -> viewModel.decrease()
            2 -> viewModel.select()
            3 -> viewModel.toggle()
        }
    }
}
