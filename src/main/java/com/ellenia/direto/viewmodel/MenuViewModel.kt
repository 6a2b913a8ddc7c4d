package com.ellenia.direto.viewmodel

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.viewmodel.data.MenuData
import com.ellenia.homeFood.R

/**
 * The menu of the store named by the "store_encoded" argument. Each load posts its categories
 * with their items; the first one is preceded by the store's header, its message and the menu's
 * title (or the empty view when the store has no categories).
 */
class MenuViewModel : BaseViewModel() {

    val rows = MutableLiveData<List<MenuData>>()

    private var storeEncodedName: String? = null

    override fun onViewCreated(activity: Activity?, extras: Bundle?) {
        storeEncodedName = extras?.getString("store_encoded")
    }

    fun load() {
        val store = storeEncodedName?.let { StoreRepository().store(it) } ?: return
        val itemsAndCategories = store.categories.flatMap { category ->
            listOf(MenuData.Category(category.name)) + category.items.map { MenuData.MenuItem(it) }
        }
        rows.value = if (rows.value != null) itemsAndCategories else listOfNotNull(
            MenuData.Header(store.displayName, store.address.formattedAddress),
            store.message?.let { MenuData.MenuUserMessage(it) },
            if (itemsAndCategories.isEmpty()) MenuData.EmptyView else MenuData.SessionTitle(app.getString(R.string.menu))
        ) + itemsAndCategories
    }
}
