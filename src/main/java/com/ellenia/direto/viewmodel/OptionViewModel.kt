package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.model.entity.Item

/**
 * One option of an item's option group, picked `quantity` times. A group that takes one option
 * shows a check (picking one drops the others); larger groups show counters, and once the group
 * is full the options not picked are disabled. Unavailable options are always disabled.
 */
class OptionViewModel(val option: Item, private val group: Group, quantity: Int) : BaseViewModel() {

    /**
     * The rows of one group; `onChange` runs after any of them changes.
     */
    class Group(val min: Int, val max: Int, val onChange: () -> Unit) {
        val rows = ArrayList<OptionViewModel>()
        val total: Int
            get() = rows.sumOf { it.quantity.value ?: 0 }

        fun refresh() {
            rows.forEach { it.enabled.value = it.option.available && (!it.isCounter || it.quantity.value!! > 0 || total < max) }
            onChange()
        }
    }

    val quantity = MutableLiveData(quantity)
    val enabled = MutableLiveData<Boolean>()
    val isLastItem = MutableLiveData(false)

    val isCounter: Boolean
        get() = group.max > 1
    // Free options show no price.
    val detail: String?
        get() = option.price?.takeIf { it > 0 }?.let { "+ " + it.formatPrice() }

    init {
        group.rows += this
    }

    fun increase() {
        if (group.total < group.max) set(quantity.value!! + 1)
    }

    fun decrease() {
        if (quantity.value!! > 0) set(quantity.value!! - 1)
    }

    fun toggle() {
        if (quantity.value!! > 0) return set(0)
        if (!isCounter) group.rows.forEach { it.quantity.value = 0 }
        increase()
    }

    // The row itself: a counter goes up, a check toggles.
    fun select() = if (isCounter) increase() else toggle()

    private fun set(value: Int) {
        quantity.value = value
        group.refresh()
    }
}
