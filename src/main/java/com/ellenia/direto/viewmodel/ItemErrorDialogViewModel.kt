package com.ellenia.direto.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.ellenia.direto.fragments.EditCartFragment
import com.ellenia.direto.interfaces.ItemErrorDialogParentInterface

/**
 * The sheet shown when checkout finds unavailable items. Its arguments: "message" (what is
 * unavailable) and "can_schedule" (the store takes scheduled orders). Each button is handed to
 * the parent (the fragment that showed the sheet with its childFragmentManager) and then closes
 * the sheet.
 */
class ItemErrorDialogViewModel(state: SavedStateHandle) : ViewModel() {

    enum class ActionType { SCHEDULE, EDIT_CART }

    val message: String? = state["message"]
    val canSchedule: Boolean = state["can_schedule"] ?: false

    // Any value closes the sheet.
    @JvmField
    val closeEvent = MutableLiveData<Any>()

    /**
     * SCHEDULE asks the parent for the schedule selector; EDIT_CART opens the cart editor over
     * the cart.
     */
    fun onAction(type: ActionType, sheet: Fragment) {
        val parent = parentOf(sheet)
        when (type) {
            ActionType.SCHEDULE -> parent?.onScheduleRequested(type)
            ActionType.EDIT_CART -> {
                parent?.onItemErrorAction(type)
                EditCartFragment.start(sheet.requireParentFragment())
            }
        }
        closeEvent.value = type
    }

    fun close(sheet: Fragment) {
        parentOf(sheet)?.onItemErrorDismissed()
        closeEvent.value = true
    }

    private fun parentOf(sheet: Fragment) = sheet.parentFragment as? ItemErrorDialogParentInterface
}
