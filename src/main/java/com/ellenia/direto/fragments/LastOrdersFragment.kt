/*
 * Lists the stored orders. LastOrdersViewModel supplies LastOrderInfoViewModel rows as LiveData,
 * and each emitted list gets a fresh RowsAdapter whose holders bind one row each through data
 * binding.
 */
package com.ellenia.direto.fragments

import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellenia.direto.databinding.ItemLastOrderBinding
import com.ellenia.direto.databinding.LastOrdersFragmentBinding
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.RowsAdapter
import com.ellenia.direto.holders.viewmodel.LastOrderInfoViewModel
import com.ellenia.direto.viewmodel.LastOrdersViewModel
import com.ellenia.homeFood.R

/**
 * The orders list: the orders kept on the device.
 */
class LastOrdersFragment : BaseFragment<LastOrdersViewModel, LastOrdersFragmentBinding>() {

    override val viewModelClass = LastOrdersViewModel::class.java
    override val layoutId = R.layout.last_orders_fragment

    override fun observeViewModel() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // A new adapter is made for every emitted list rather than the old one being updated.
        viewModel.orders.observe(viewLifecycleOwner) { rows ->
            binding.recyclerView.adapter = RowsAdapter(rows) { OrderViewHolder(ItemLastOrderBinding.inflate(LayoutInflater.from(it.context), it, false)) }
        }
    }

    private class OrderViewHolder(val binding: ItemLastOrderBinding) : BaseViewHolder(binding.root) {
        override fun bind(item: Any) {
            // The cast expects every row to be a LastOrderInfoViewModel.
            binding.viewModel = item as LastOrderInfoViewModel
        }
    }
}
