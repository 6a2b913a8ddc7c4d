package com.ellenia.direto.interfaces

import com.ellenia.direto.viewmodel.ItemErrorDialogViewModel

/**
 * The screen that shows ItemErrorDialogFragment and hears its buttons.
 */
interface ItemErrorDialogParentInterface {
    fun onItemErrorDismissed()
    fun onScheduleRequested(data: ItemErrorDialogViewModel.ActionType)
    fun onItemErrorAction(data: ItemErrorDialogViewModel.ActionType)
}
