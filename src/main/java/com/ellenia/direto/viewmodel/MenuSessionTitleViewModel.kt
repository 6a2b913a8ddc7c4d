/*
 * Holds the menu section title as observable text for its row in the list.
 */
package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.data.MenuData

class MenuSessionTitleViewModel(data: MenuData.SessionTitle) : BaseViewModel() {

    val title = MutableLiveData(data.title)
}
