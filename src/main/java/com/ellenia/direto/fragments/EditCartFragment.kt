package com.ellenia.direto.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.databinding.ItemEditCartBinding
import com.ellenia.direto.holders.EditCartViewHolder
import com.ellenia.direto.holders.RowsAdapter
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.data.OrderSummaryData
import com.ellenia.homeFood.R

/**
 * The cart's lines, each to edit or remove; lines the store cannot serve now are marked. Ends
 * with RESULT_OK once the cart changed.
 */
class EditCartFragment : Fragment() {

    private val cart = CartRepository()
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
        val unavailable = cart.terms(AppSettings.storeId).getOrNull()?.unavailable.orEmpty().map { it.id }
        adapter.rows = cart.items().map {
            val error = if (it.menuItem.id in unavailable) OrderSummaryData.OrderSummaryItemError.GENERAL_ERROR else null
            OrderSummaryData(it.item, "${it.quantity}x ${it.menuItem.name}", it.item.description, error)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Pizzas are edited in PizzaItemsFragment, other items in ItemOptionsFragment.
     */
    fun editItem(data: OrderSummaryData) = startActivityForResult(IntentsFactory.itemIntent(activity, data.item, data.item.pizza != null)
        .putExtra("cart_item_to_edit", data.item.id).putExtra("edit_item", true), 201)

    fun removeItem(data: OrderSummaryData) {
        cart.remove(data.item.id ?: return)
        changed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 201 && resultCode == Activity.RESULT_OK) changed()
    }

    private fun changed() {
        activity?.setResult(Activity.RESULT_OK)
        load()
    }

    companion object {
        /**
         * Opens this screen from `fragment` for request 201, the code the cart reloads on.
         */
        fun start(fragment: Fragment) = fragment.startActivityForResult(
            Intent(fragment.requireContext(), DeliveryActivity::class.java).putExtra("fragment_name", EditCartFragment::class.java.name), 201)
    }
}
