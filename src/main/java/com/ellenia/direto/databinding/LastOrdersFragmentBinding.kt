/*
 * Wraps an inflated last-orders screen and finds its RecyclerView; there is no inflate helper, so
 * the root must be supplied.
 */
package com.ellenia.direto.databinding

import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.homeFood.R

class LastOrdersFragmentBinding(root: View) : LayoutBinding(root) {
    val recyclerView: RecyclerView = ViewCompat.requireViewById(root, R.id.recyclerView)
}
