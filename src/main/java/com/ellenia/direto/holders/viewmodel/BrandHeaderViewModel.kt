package com.ellenia.direto.holders.viewmodel

/**
 * The brand's header image goes to its cover, or to its logo when `LayoutInfo.showCover` is false.
 */
class BrandHeaderViewModel {

    data class LayoutInfo(val showCover: Boolean)
}
