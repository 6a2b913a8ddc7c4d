package com.ellenia.direto.presenters

import android.os.Bundle
import com.ellenia.direto.fragments.StoreParentFragment
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.repositories.StoreRepository

/**
 * Once the store screen is shown: the age alert for a store that sells to adults only, and the
 * accent colour on the bottom navigation and the status bar.
 */
class StoreParentPresenter : SimplePresenter<StoreParentFragment>() {

    private var store: Store? = null

    override fun initializeBundle(bundle: Bundle?) {
        store = bundle?.getString("store_encoded")?.let { StoreRepository().store(it) }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        withView { fragment ->
            if (store?.ageRestricted == true) StoreParentPresenterAgeAlert(fragment)
            StoreParentPresenterColorUpdate(fragment)
        }
    }
}
