package com.ellenia.direto.adapters

import androidx.recyclerview.widget.RecyclerView

abstract class DeliveryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    abstract var recyclerView: RecyclerView?

    /**
     * Runs the block at once, or posts it when the list is in the middle of a layout pass, where
     * notifying changes is not allowed.
     */
    fun updateAdapter(block: () -> Unit) {
        val list = recyclerView
        if (list != null && list.isComputingLayout) list.post(block) else block()
    }
}
