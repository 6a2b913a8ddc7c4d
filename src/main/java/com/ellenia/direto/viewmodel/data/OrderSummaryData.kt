package com.ellenia.direto.viewmodel.data

import com.ellenia.direto.model.entity.Item

/**
 * A cart line as the cart editor lists it: what is shown, and why it cannot be ordered (null when
 * it can).
 */
class OrderSummaryData(val item: Item,
                       val name: CharSequence?,
                       val description: CharSequence?,
                       val error: OrderSummaryItemError?) {

    enum class OrderSummaryItemError { DELIVERY_ERROR, TAKEOUT_ERROR, DAY_ERROR, GENERAL_ERROR }
}
