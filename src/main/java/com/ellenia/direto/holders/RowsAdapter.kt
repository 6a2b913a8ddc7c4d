package com.ellenia.direto.holders

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of rows of one kind: `create` makes the holder, which binds the row at its position.
 */
class RowsAdapter(var rows: List<Any>, private val create: (ViewGroup) -> BaseViewHolder) : RecyclerView.Adapter<BaseViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = create(parent)

    override fun getItemCount(): Int = rows.size

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = holder.bind(rows[position])

    override fun onViewRecycled(holder: BaseViewHolder) = holder.unbind()
}
