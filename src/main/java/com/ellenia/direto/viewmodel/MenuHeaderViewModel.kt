/*
 * Exposes the store header's title and subtitle as observable text for the menu's header row.
 */
package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.data.MenuData

class MenuHeaderViewModel(data: MenuData.Header, menuViewModel: MenuViewModel) : BaseViewModel() {

    val title = MutableLiveData(data.title)
    val subtitle = MutableLiveData(data.subtitle)
}
