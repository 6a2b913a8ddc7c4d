package com.ellenia.direto.databinding

import android.view.View
import androidx.databinding.ViewDataBinding

/**
 * Base of the hand-written bindings (no binding compiler runs here): the views are looked up once
 * by id, and a binding with a view model shows its data itself.
 */
abstract class LayoutBinding(root: View) : ViewDataBinding(null as Any?, root, 0) {
    override fun executeBindings() {}
    override fun invalidateAll() {}
    override fun hasPendingBindings(): Boolean = false
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false
    override fun setVariable(variableId: Int, value: Any?): Boolean = false
}
