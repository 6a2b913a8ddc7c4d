/*
 * Holds a menu category's name as observable text for its row in the menu list.
 */
package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.data.MenuData

class MenuCategoryViewModel(data: MenuData.Category, menuViewModel: MenuViewModel) : BaseViewModel() {

    val name = MutableLiveData(data.name)
}
