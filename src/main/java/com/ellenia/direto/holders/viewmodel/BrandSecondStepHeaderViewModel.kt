/*
 * Maps a brand second-step header cell to LiveData once at construction: the title and subtitle
 * come straight from the data, while the icon and all three visibility flags follow isPinDrop.
 */
package com.ellenia.direto.holders.viewmodel

import androidx.annotation.DrawableRes
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.BrandViewModel
import com.ellenia.direto.viewmodel.data.BrandCellData
import com.ellenia.homeFood.R

class BrandSecondStepHeaderViewModel(
        data: BrandCellData.SecondStepHeader,
        val brandViewModel: BrandViewModel?
) : BaseViewModel() {

    val title = MutableLiveData<String>()
    val subtitle = MutableLiveData<String?>()
    val icon = MutableLiveData<IconSearchAddress>()

    val showPinDrop = MutableLiveData<Boolean>()
    val showSearch = MutableLiveData<Boolean>()
    val showAction = MutableLiveData<Boolean>()

    init {

        // A null title shows as an empty string, while a null subtitle stays null.
        title.value = data.title ?: ""
        subtitle.value = data.subtitle

        icon.value = when (data.isPinDrop){
            true -> IconSearchAddress.PIN_DROP
            false -> IconSearchAddress.SEARCH
        }

        // Pin drop mode shows the pin and the action and hides search; otherwise only search
        // shows.
        showPinDrop.value = data.isPinDrop
        showSearch.value = !data.isPinDrop

        showAction.value = data.isPinDrop


    }

    /**
     * Each value carries the drawable resource the header's icon displays.
     */
    enum class IconSearchAddress(@DrawableRes val iconRes: Int) {
        PIN_DROP(R.drawable.ic_pin_drop),
        SEARCH(R.drawable.ic_search)
    }
}
