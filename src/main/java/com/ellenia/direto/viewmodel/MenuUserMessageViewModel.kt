/*
 * Holds the store's message to customers as observable text for its menu row.
 */
package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.data.MenuData

class MenuUserMessageViewModel(data: MenuData.MenuUserMessage) : BaseViewModel() {

    val message = MutableLiveData(data.message)
}
