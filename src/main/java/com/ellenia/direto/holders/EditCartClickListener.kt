package com.ellenia.direto.holders

import android.view.View
import com.ellenia.direto.fragments.ReviewOrderFragment

/**
 * Codes: 0 edits the row's cart item, 1 removes it, both by the cart that showed the sheet; the
 * sheet then closes.
 */
class EditCartClickListener(private val holder: EditCartViewHolder, private val code: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val cart = holder.mFragment.parentFragment as? ReviewOrderFragment ?: return
        when (code) {
            0 -> cart.editCartItem(holder.data.item.id)
            1 -> cart.onCartItemDeleted(holder.data.item.id ?: return)
        }
        holder.mFragment.dismiss()
    }
}
