package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.viewmodel.data.MenuData

class MenuItemViewModel(data: MenuData.MenuItem, menuViewModel: MenuViewModel) : BaseViewModel() {

    val item = data.item
    val name = MutableLiveData(item.name)
    val description = MutableLiveData(item.description)
    // A pizza is priced by its flavours: shown from its base price plus the cheapest one.
    val price = MutableLiveData(((item.price ?: 0.0) + (item.pizza?.flavours?.minOfOrNull { it.price ?: 0.0 } ?: 0.0)).formatPrice())
}
