/*
 * Shows the cart lines in a bottom sheet list, reusing the item list layout with its save button
 * hidden. Each line becomes an OrderSummaryData row for RowsAdapter. A row is flagged
 * GENERAL_ERROR when the store's terms list its menu item as unavailable. The row holders get this
 * sheet as their second argument.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.databinding.ItemEditCartBinding
import com.ellenia.direto.holders.EditCartViewHolder
import com.ellenia.direto.holders.RowsAdapter
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.data.OrderSummaryData
import com.ellenia.homeFood.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The cart's lines, each to edit or remove, as a sheet of the cart; lines the store cannot serve
 * now are marked.
 */
class EditCartFragment : BottomSheetDialogFragment() {

    private val cart = CartRepository()
    /**
     * Starts with no rows; load fills it once the view exists.
     */
    private val adapter = RowsAdapter(emptyList()) { EditCartViewHolder(ItemEditCartBinding.inflate(LayoutInflater.from(it.context), it, false), this) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_item_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.titleText)!!.setText(R.string.edit_cart)
        view.findViewById<View>(R.id.saveButton)!!.visibility = View.GONE
        view.findViewById<RecyclerView>(R.id.list)!!.also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        load()
    }

    private fun load() {
        // When the terms cannot be got, getOrNull gives null and the list is empty, so no line is
        // flagged.
        val unavailable = cart.terms(AppSettings.storeId).getOrNull()?.unavailable.orEmpty().map { it.id }
        adapter.rows = cart.items().map {
            val error = if (it.menuItem.id in unavailable) OrderSummaryData.OrderSummaryItemError.GENERAL_ERROR else null
            // The title is quantity then name; for example, a line of 2 of an item named Soup
            // reads "2x Soup".
            OrderSummaryData(it.item, "${it.quantity}x ${it.menuItem.name}", it.item.description, error)
        }
        // rows is replaced as a whole, so the whole list is redrawn.
        adapter.notifyDataSetChanged()
    }

    companion object {
        /**
         * Shows this sheet over the cart `fragment`, which edits and removes the lines.
         */
        fun start(fragment: Fragment) = EditCartFragment().show(fragment.childFragmentManager, null)
    }
}
