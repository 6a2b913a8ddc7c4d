/*
 * Binds one profile-list entry that holds an address, casting the item to
 * ProfileAdapter.ProfileItems. It writes the street unless the address is the default one, and
 * shows the address description as an upper-cased label only when it is not blank. An "in use"
 * label appears only when the entry is selected. Every view is set on both branches, so a recycled
 * row keeps nothing from its previous item.
 */
package com.ellenia.direto.holders

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.direto.databinding.ItemAddressesBinding
import com.ellenia.direto.extensions.applyTextStyle
import com.ellenia.direto.utils.AppSettings
import com.ellenia.homeFood.R
import com.jakewharton.rxbinding.internal.VoidToUnit
import com.jakewharton.rxbinding.view.RxView
import java.util.Locale

class AddressesViewHolder(private val binding: ItemAddressesBinding): BaseViewHolder(binding.root) {

  @SuppressLint("CheckResult", "SetTextI18n")
  override fun bind(item: Any) {

    val data = item as ProfileAdapter.ProfileItems

    with(binding) {

      addressIcon.setImageResource(R.drawable.ic_rounded_home)
      addressIcon.setColorFilter(Color.parseColor("#9425F8"))
      addressIcon.visibility = View.GONE
      // Type 1 marks the default address, which shows no street. A null anywhere along the chain
      // counts as not default, so the street is then written.
      val isDefaultAddress = data.addressItem?.address?.type == 1

      if (!isDefaultAddress) {
        addressText.text = data.addressItem?.address?.street
      } else {
        addressText.text = null
      }

      var addressTypeValue = data.addressItem?.address?.userAddress?.description

      // A null or whitespace-only description hides the label entirely instead of showing an empty
      // one.
      if (addressTypeValue.isNullOrBlank()) {

        addressTypeLabel.visibility = View.GONE

      } else {

        addressTypeLabel.visibility = View.VISIBLE
        // Upper-casing follows the device locale, so "home" becomes "HOME", and the result can
        // differ between locales.
        addressTypeValue = addressTypeValue.uppercase(Locale.getDefault())
        addressTypeLabel.text = addressTypeValue
      }

      // A null address item or a null flag counts as not selected, because only an explicit true
      // matches.
      if (data.addressItem?.selected == true) {

        inUseLabel.text = itemView.context.getString(R.string.in_use).uppercase(Locale.getDefault())
        inUseLabel.applyTextStyle(AppSettings.labelStyle)
        inUseLabel.visibility = View.VISIBLE

      } else {

        // Clearing the text as well as hiding it stops a recycled row from keeping the style or
        // text of an earlier selected entry.
        inUseLabel.text = null
        inUseLabel.visibility = View.GONE
      }

      RxView.clicks(itemView).map(VoidToUnit).subscribe { data.takeIf { data.addressItem != null }?.addressItem?.apply {
        }
      }

      RxView.longClicks(itemView).map(VoidToUnit).subscribe {
      }
    }
  }
}
