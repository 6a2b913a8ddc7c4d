package com.ellenia.direto.fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.databinding.OptionViewHolderBinding
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.holders.OptionViewHolder
import com.ellenia.direto.holders.RowsAdapter
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.repositories.CartItem
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.OptionViewModel
import com.ellenia.homeFood.R

/**
 * Picks the options of an item: a cart line ("cart_item_to_edit" with "edit_item") or a menu item
 * of the current store ("item_id"). Saving puts the item in the cart and ends with RESULT_OK; it
 * waits until every group has its minimum.
 */
class ItemOptionsFragment : Fragment() {

    private val cart = CartRepository()
    private var line: CartItem? = null
    private lateinit var item: Item
    private val groups = ArrayList<OptionViewModel.Group>()
    private val rows = ArrayList<OptionViewModel>()
    private lateinit var saveButton: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_item_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        line = if (args.getBoolean("edit_item")) cart.find(args.getLong("cart_item_to_edit")) else null
        item = line?.menuItem ?: menuItem(args.getLong("item_id")) ?: return requireActivity().finish()
        val picked = line?.options.orEmpty()
        item.options.orEmpty().forEach { options ->
            val group = OptionViewModel.Group(options.min, options.max, ::showPrice).also { groups += it }
            options.options.forEach { rows += OptionViewModel(it, group, picked.count { o -> o.id == it.id }) }
            group.rows.lastOrNull()?.isLastItem?.value = true
        }
        view.findViewById<TextView>(R.id.titleText)!!.text = item.name
        saveButton = view.findViewById(R.id.saveButton)!!
        view.findViewById<RecyclerView>(R.id.list)!!.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = RowsAdapter(rows) { OptionViewHolder(OptionViewHolderBinding.inflate(LayoutInflater.from(it.context), it, false)) }
        }
        groups.forEach { it.refresh() }
        showPrice()
    }

    // Each pick of an option is one entry: an option picked twice counts twice.
    private fun picked(): List<Item> = rows.flatMap { row -> List(row.quantity.value!!) { row.option } }

    private fun showPrice() {
        showSaveButton(this, saveButton, line, item, picked())
        saveButton.isEnabled = groups.all { it.total >= it.min }
    }

    companion object {
        /**
         * The item with this id on the menu of the current store.
         */
        fun menuItem(id: Long): Item? =
            StoreRepository().store(AppSettings.storeId)?.categories.orEmpty().flatMap { it.items }.firstOrNull { it.id == id }

        /**
         * The save button of an item screen shows the price of the line's quantity (1 for a new
         * item) with the options picked; a click puts them in the cart, as the line or else as a
         * new line, and ends the screen with RESULT_OK.
         */
        fun showSaveButton(fragment: Fragment, button: Button, line: CartItem?, item: Item, picked: List<Item>) {
            val quantity = line?.quantity ?: 1
            button.text = fragment.getString(R.string.save_item, (CartItem(0, item, quantity, picked).unitPrice * quantity).formatPrice())
            button.setOnClickListener {
                line?.let { CartRepository().update(it.id, it.quantity, picked) } ?: CartRepository().add(item, 1, picked)
                fragment.requireActivity().run {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }
}
