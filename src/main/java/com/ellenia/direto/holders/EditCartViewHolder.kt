/*
 * Binds one order-summary row of the edit-cart list. It writes the name and description, hiding
 * the description when empty, and hooks the edit icon and remove button to click listeners. A row
 * without an error gets normal colours. A row with an error shows the error layout, greys its text
 * and icon, and writes a message chosen by the error type.
 */
package com.ellenia.direto.holders

import android.view.View
import androidx.core.content.ContextCompat
import com.ellenia.direto.databinding.ItemEditCartBinding
import com.ellenia.direto.fragments.EditCartFragment
import com.ellenia.direto.viewmodel.data.OrderSummaryData
import com.ellenia.direto.viewmodel.data.OrderSummaryData.OrderSummaryItemError.DAY_ERROR
import com.ellenia.direto.viewmodel.data.OrderSummaryData.OrderSummaryItemError.DELIVERY_ERROR
import com.ellenia.direto.viewmodel.data.OrderSummaryData.OrderSummaryItemError.GENERAL_ERROR
import com.ellenia.direto.viewmodel.data.OrderSummaryData.OrderSummaryItemError.TAKEOUT_ERROR
import com.ellenia.homeFood.R

class EditCartViewHolder(val itemBinding: ItemEditCartBinding, val mFragment: EditCartFragment) : BaseViewHolder(itemBinding.root) {

  /**
   * Set on every bind, so the holder, which both listeners receive, always refers to the item
   * currently shown.
   */
  internal lateinit var data: OrderSummaryData

  override fun bind(item: Any) {

    val data = item as OrderSummaryData

    this.data = data

    itemBinding.itemName.text = data.name

    itemBinding.itemDescription.text = data.description

    // Both buttons share one listener class and differ only in the number passed, 0 for edit and 1
    // for remove.
    itemBinding.editIcon.setOnClickListener(EditCartClickListener(this, 0))

    itemBinding.removeButton.setOnClickListener(EditCartClickListener(this, 1))

    // The check reads the view's text after it was set, so a null description also counts as empty
    // and hides the view.
    if (itemBinding.itemDescription.text.toString().isEmpty()) {

      itemBinding.itemDescription.visibility = View.GONE

    } else {

      itemBinding.itemDescription.visibility = View.VISIBLE
    }

    // The no-error branch restores colours and clears the icon filter, because a recycled row may
    // still carry the grey of an earlier failed item.
    if(data.error==null) {

      itemBinding.errorLayout.visibility = View.GONE

      itemBinding.itemName.setTextColor(ContextCompat.getColor(getContext(), R.color.gray100))

      itemBinding.itemDescription.setTextColor(ContextCompat.getColor(getContext(), R.color.gray90))

      itemBinding.editIcon.clearColorFilter()

    }else {

      itemBinding.errorLayout.visibility = View.VISIBLE

      val context = mFragment.context

      // With no fragment context, for example after detaching, the error layout is shown but
      // colours and message are left as they were.
      if (context != null) {

        itemBinding.editIcon.isClickable = false

        itemBinding.itemName.setTextColor(ContextCompat.getColor(context, R.color.gray50))

        itemBinding.itemDescription.setTextColor(ContextCompat.getColor(context, R.color.gray50))

        itemBinding.editIcon.setColorFilter(ContextCompat.getColor(context, R.color.gray50))

        // Each of the four error values maps to its own string.
        itemBinding.errorText.text = when (data.error) {

          DELIVERY_ERROR -> getContext().getString(R.string.item_unavailable_for_delivery)

          TAKEOUT_ERROR -> getContext().getString(R.string.item_unavailable_for_takeout)

          DAY_ERROR -> getContext().getString(R.string.unavailable_this_time)

          GENERAL_ERROR -> getContext().getString(R.string.unavailable_at_the_moment)
        }

      }
    }
  }
}
