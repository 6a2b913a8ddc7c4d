/*
 * Shows BrandViewModel rows in a RecyclerView. The header view model maps to view type 0 and any
 * other row to type 1, and each type inflates its own binding. Binding hands the row's view model
 * to its holder.
 */
package com.ellenia.direto.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.databinding.BrandSecondStepHeaderViewHolderBinding
import com.ellenia.direto.databinding.BrandStoreViewHolderBinding
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.BrandSecondStepHeaderViewHolder
import com.ellenia.direto.holders.BrandStoreViewHolder
import com.ellenia.direto.holders.viewmodel.BrandSecondStepHeaderViewModel
import com.ellenia.direto.viewmodel.BaseViewModel

/**
 * Brand screen rows: the header and one row per store.
 */
class BrandAdapter : BaseAdapter() {

    var rows: List<BaseViewModel> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            // Each assignment redraws the whole list, and no per-row difference is worked out.
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = rows.size

    /**
     * Only the header class gives 0, so any other view model, even an unexpected one, gets a store
     * row.
     */
    override fun getItemViewType(position: Int) = if (rows[position] is BrandSecondStepHeaderViewModel) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) BrandSecondStepHeaderViewHolder(BrandSecondStepHeaderViewHolderBinding.inflate(inflater, parent, false))
        else BrandStoreViewHolder(BrandStoreViewHolderBinding.inflate(inflater, parent, false))
    }

    /**
     * Every holder must be a BaseViewHolder, or the cast below throws.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).bind(rows[position])
    }
}
