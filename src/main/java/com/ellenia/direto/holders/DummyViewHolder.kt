/*
 * Holder whose factory inflates DummyViewHolderBinding and whose bind only requires the item to be
 * a BaseViewModel.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ellenia.direto.databinding.DummyViewHolderBinding
import com.ellenia.direto.viewmodel.BaseViewModel

class DummyViewHolder(binding: DummyViewHolderBinding) : BaseViewHolder(binding.root) {

  companion object {

    fun create(parent: ViewGroup): DummyViewHolder {

      // Passing false leaves attaching the row to the RecyclerView.
      return DummyViewHolder(DummyViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
  }

  override fun bind(item: Any) {

    // Any other item type throws ClassCastException here.
    item as BaseViewModel
  }
}
