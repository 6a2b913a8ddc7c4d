package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.ellenia.direto.utils.GenericBottomsheetBuilder

/**
 * The texts GenericBottomsheetBuilder passed as the sheet's arguments. The positive button runs the
 * callback kept under the builder's id; either button closes the sheet.
 */
class GenericDialogViewModel(arguments: SavedStateHandle) : ViewModel() {

    private val id: Int = arguments["id"] ?: 0
    val title: String = arguments["title"] ?: ""
    val description: String = arguments["description"] ?: ""
    val positiveText: String = arguments["positive"] ?: ""
    val negativeText: String = arguments["negative"] ?: ""

    @JvmField
    val primaryEvent = MutableLiveData<Unit>()

    @JvmField
    val secondaryEvent = MutableLiveData<Unit>()

    fun onPrimaryClick() {
        GenericBottomsheetBuilder.listeners.remove(id)?.invoke()
        primaryEvent.value = Unit
    }

    fun onSecondaryClick() {
        GenericBottomsheetBuilder.listeners.remove(id)
        secondaryEvent.value = Unit
    }
}
