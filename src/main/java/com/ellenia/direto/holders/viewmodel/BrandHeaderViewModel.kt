package com.ellenia.direto.holders.viewmodel

import com.ellenia.direto.viewmodel.BaseViewModel

/**
 * The brand's header image: its cover, or its logo when `layoutInfo.showCover` is false.
 */
class BrandHeaderViewModel(val imageUrl: String?, val layoutInfo: LayoutInfo) : BaseViewModel() {

    data class LayoutInfo(val showCover: Boolean)
}
