package com.ellenia.direto.fragments

import android.content.Context
import android.view.View
import com.ellenia.direto.repositories.CartItem
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.homeFood.R
import listeners.DismissClickListener

/**
 * Actions on the cart screen that carry their data: 0 undoes the removal of a cart item, 4 shows
 * the installments text in a dialog (data: the context).
 */
class ReviewOrderActionListener(private val fragment: ReviewOrderFragment, private val data: Any, private val code: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (code) {
            0 -> fragment.presenter.restoreItem(data as CartItem)
            4 -> DialogBuilder(data as Context, true)
                .setMessage(fragment.binding?.layoutOrderSummary?.splittingText?.text)
                .setPositiveButton(R.string.ok, DismissClickListener)
                .show()
        }
    }
}
