package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.model.entity.Item
import com.ellenia.homeFood.R

/**
 * One flavour of a pizza. Up to `maxFlavours` are picked; a one-flavour pizza swaps its flavour,
 * a larger one disables the others once full. Unavailable flavours are disabled and say so.
 */
class PizzaItemViewModel(val flavour: Item, private val pizza: Selection, selected: Boolean) : BaseViewModel() {

    enum class SelectedState { SELECTED, UNSELECTED, DISABLED }

    /**
     * The flavours of one pizza; `onChange` runs after any of them changes.
     */
    class Selection(val maxFlavours: Int, val onChange: () -> Unit) {
        val rows = ArrayList<PizzaItemViewModel>()
        val selected: List<PizzaItemViewModel>
            get() = rows.filter { it.isSelected }

        fun refresh() {
            val full = maxFlavours > 1 && selected.size >= maxFlavours
            rows.forEach {
                it.selectedState.value = when {
                    it.isSelected -> SelectedState.SELECTED
                    !it.flavour.available || full -> SelectedState.DISABLED
                    else -> SelectedState.UNSELECTED
                }
            }
            onChange()
        }
    }

    var isSelected = selected
        private set

    val imageUrl = MutableLiveData(flavour.imageUrl)
    val selectedState = MutableLiveData<SelectedState>()
    val errorMessage = MutableLiveData<CharSequence?>()

    init {
        pizza.rows += this
        if (!flavour.available) errorMessage.value = app.getString(R.string.unavailable_at_the_moment)
    }

    fun toggle() {
        if (!isSelected && pizza.maxFlavours == 1) pizza.rows.forEach { it.isSelected = false }
        isSelected = !isSelected
        pizza.refresh()
    }
}
