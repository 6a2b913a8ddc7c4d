/*
 * Builds the brand screen's rows: a header naming the brand, then one row per store from
 * StoreRepository. Each row view model gets this one as its parent. A store can be chosen by id or
 * by object, and both paths end in selectStore.
 */
package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.holders.viewmodel.BrandSecondStepHeaderViewModel
import com.ellenia.direto.holders.viewmodel.BrandStoreViewModel
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.repositories.BrandSettingRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.viewmodel.data.BrandCellData
import com.ellenia.homeFood.R

/**
 * The brand's stores under a header with the brand's name. A picked store is posted to
 * intentForResultLiveData for the screen to open.
 */
class BrandViewModel : BaseViewModel() {

    private val storeRepository = StoreRepository()

    val rows = MutableLiveData<List<BaseViewModel>>()

    fun load() {
        val header = BrandCellData.SecondStepHeader(BrandSettingRepository().brandSetting().value?.name, app.getString(R.string.choose_a_store), false)
        // The header always comes first, so store rows start at index 1.
        rows.value = listOf(BrandSecondStepHeaderViewModel(header, this)) + storeRepository.stores().map {
            BrandStoreViewModel(BrandCellData.StoreCell(it, BrandCellData.StoreCell.Options(false), false, true), this)
        }
    }

    fun openStore(storeId: Long) {
        // An unknown id does nothing.
        storeRepository.store(storeId)?.let(::selectStore)
    }

    fun selectStore(store: Store) {
        // A store without an encoded name opens nothing.
        val encodedName = store.encodedName ?: return
        intentForResultLiveData.value = IntentForResult(IntentsFactory.storeIntent(app, encodedName, null), 0, null)
    }
}
