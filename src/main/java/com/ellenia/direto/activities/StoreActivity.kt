package com.ellenia.direto.activities

import android.os.Bundle
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.fragments.StoreParentFragment
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.ColorUtil

/**
 * The store named by "store_encoded" (with an optional "voucher_code"), shown by
 * StoreParentFragment. The store becomes the app's current store, with its colours.
 */
class StoreActivity : DeliveryActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        intent.getStringExtra("store_encoded")?.let { StoreRepository().store(it) }?.let { store ->
            AppSettings.storeId = store.id
            AppSettings.accentColor = ColorUtil.parseColor(store.accentColor.orEmpty())
            AppSettings.colorLiveData.value = AppSettings.accentColor
        }
        intent.putExtra("fragment_name", StoreParentFragment::class.java.name)
        super.onCreate(savedInstanceState)
    }
}
