package com.ellenia.direto.holders

import android.view.View

/**
 * Codes: 0 edits the row's cart item, 1 removes it.
 */
class EditCartClickListener(private val holder: EditCartViewHolder, private val code: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (code) {
            0 -> holder.mFragment.editItem(holder.data)
            1 -> holder.mFragment.removeItem(holder.data)
        }
    }
}
