/*
 * Builds the display values for one store cell from BrandCellData.StoreCell, all computed once in
 * init. The title is either the list of delivery types or the store's display name. The detail
 * line is the address or the name, and the subtitle is colored by open state. A closed flag and a
 * distance flag also gate the price.
 */
package com.ellenia.direto.holders.viewmodel

import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.BrandViewModel
import com.ellenia.direto.viewmodel.data.BrandCellData
import com.ellenia.homeFood.R

class BrandStoreViewModel(data: BrandCellData.StoreCell, var brandViewModel: BrandViewModel?) : BaseViewModel() {

    val title: MutableLiveData<String> = MutableLiveData()
    val subtitle = MutableLiveData<String?>()
    val subtitleColor = MutableLiveData<Int>()
    val price = MutableLiveData<CharSequence>()
    val rating = MutableLiveData<String>()
    val detail = MutableLiveData<String>()
    val hasSubtitle = MutableLiveData<Boolean>()
    val hasDistance = MutableLiveData<Boolean>()
    val isClosed = MutableLiveData<Boolean>()

    var store: Store = data.store

    init {
        // Defaults to the formatted address and is replaced by the store name when showName is
        // set.
        var address: String? = store.address.formattedAddress

        // Delivery is always listed, and takeout is added after it when hasTakeout is true, joined
        // by " • ".
        if (data.options.showDeliveryTypes) {
            val types = ArrayList<String>()
            types.add(DeliveryApplication.getInstance().getString(R.string.delivery))
            if (store.hasTakeout) types.add(DeliveryApplication.getInstance().getString(R.string.takeout))
            title.value = types.joinToString(separator = " • ")
        } else {
            title.value = store.displayName
        }

        if (data.showName) address = store.name

        detail.value = address

        rating.value = store.rating

        val subtitleRemote = store.subtitle
        // Green when open and red otherwise; used only when a subtitle is shown.
        val storeColor = if (store.isOpen) ContextCompat.getColor(DeliveryApplication.getInstance(), R.color.green) else Color.RED


        // A null or blank subtitle sets hasSubtitle to false and leaves subtitle and subtitleColor
        // unset.
        if (subtitleRemote.isNullOrBlank().not()) {
            subtitleRemote?.apply {
                hasSubtitle.value = true
                subtitle.value = subtitleRemote
                subtitleColor.value = storeColor
            }
        } else
            hasSubtitle.value = false

        // An open store is never closed; otherwise the store's own isClosed flag decides.
        isClosed.value = if (store.isOpen) false
        else {
            store.isClosed
        }


        // Parsed as (distance ?: 0.0) > 0.0, so a null distance counts as zero, and a null
        // showDistance counts as false. For example, distance 2.5 with showDistance true sets the
        // price; a null distance leaves the price unset.
        if (store.distance ?: 0.0 > 0.0 && data.showDistance == true) {
            hasDistance.value = true
            price.value = store.price
        } else {
            hasDistance.value = false
        }

    }
}
