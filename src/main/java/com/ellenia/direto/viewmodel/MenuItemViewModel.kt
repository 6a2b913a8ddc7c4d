package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.viewmodel.data.MenuData

class MenuItemViewModel(data: MenuData.MenuItem, menuViewModel: MenuViewModel) : BaseViewModel() {

    val item = data.item
    val name = MutableLiveData(item.name)
    val description = MutableLiveData(item.description)
    val price = MutableLiveData(item.price.formatPrice())
}
