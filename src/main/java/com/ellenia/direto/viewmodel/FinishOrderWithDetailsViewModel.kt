package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The finish-order part of the pay-on-delivery screen: the finish button (title, enabled,
 * progress), the change form and the save-payment choice. The screen sets the callbacks.
 */
class FinishOrderWithDetailsViewModel : BaseViewModel() {
    val pageTitle = MutableLiveData<String>()
    val isEnabledClick = MutableLiveData(true)
    val showProgressBar = MutableLiveData(false)
    val isEnabledChangeClicked = MutableLiveData(false)
    val editTextChange = MutableStateFlow("")
    var setSavePayment: ((Boolean) -> Unit)? = null
    var setListener: (() -> Unit)? = null
}
