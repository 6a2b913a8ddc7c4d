package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.databinding.ItemViewHolderBinding
import com.ellenia.direto.holders.ItemViewHolder
import com.ellenia.direto.holders.RowsAdapter
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.repositories.CartItem
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.viewmodel.PizzaItemViewModel
import com.ellenia.homeFood.R

/**
 * Picks the flavours of a pizza: a cart line ("pizza_uid" with "edit_item") or a menu item of the
 * current store ("pizza_uid" alone). Saving keeps the line's other options, puts the pizza in the
 * cart and ends with RESULT_OK; it waits for at least one flavour.
 */
class PizzaItemsFragment : Fragment() {

    private val cart = CartRepository()
    private var line: CartItem? = null
    private lateinit var item: Item
    private lateinit var selection: PizzaItemViewModel.Selection
    private lateinit var saveButton: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_item_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        val id = args.getLong("pizza_uid")
        line = if (args.getBoolean("edit_item")) cart.find(id) else null
        item = line?.menuItem ?: ItemOptionsFragment.menuItem(id) ?: return requireActivity().finish()
        val pizza = item.pizza ?: Item.Pizza()
        selection = PizzaItemViewModel.Selection(pizza.maxFlavours, ::showPrice)
        val rows = pizza.flavours.map { flavour -> PizzaItemViewModel(flavour, selection, line?.options.orEmpty().any { it.id == flavour.id }) }
        view.findViewById<TextView>(R.id.titleText)!!.text = item.name + "\n" + getString(R.string.choose_up_to_flavours, pizza.maxFlavours)
        saveButton = view.findViewById(R.id.saveButton)!!
        view.findViewById<RecyclerView>(R.id.list)!!.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = RowsAdapter(rows) { ItemViewHolder(ItemViewHolderBinding.inflate(LayoutInflater.from(it.context), it, false)) }
        }
        selection.refresh()
    }

    // The line's options other than flavours, then the flavours picked.
    private fun picked(): List<Item> =
        line?.options.orEmpty().filter { option -> selection.rows.none { it.flavour.id == option.id } } + selection.selected.map { it.flavour }

    private fun showPrice() {
        ItemOptionsFragment.showSaveButton(this, saveButton, line, item, picked())
        saveButton.isEnabled = selection.selected.isNotEmpty()
    }
}
