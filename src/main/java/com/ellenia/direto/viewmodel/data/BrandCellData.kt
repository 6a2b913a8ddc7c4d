/*
 * Two row kinds share one sealed base, so a when over them is exhaustive: a titled header and a
 * store cell with display flags.
 */
package com.ellenia.direto.viewmodel.data

import com.ellenia.direto.model.entity.Store

/**
 * The rows of the brand screen.
 */
sealed class BrandCellData {

    class SecondStepHeader(val title: String?, val subtitle: String?, val isPinDrop: Boolean) : BrandCellData()

    class StoreCell(val store: Store, val options: Options, val showName: Boolean, val showDistance: Boolean?) : BrandCellData() {

        class Options(val showDeliveryTypes: Boolean)
    }
}
