package com.ellenia.direto.viewmodel

/**
 * The address an order status shows: none, the store's for takeout, or the customer's for delivery.
 */
class OrderStatusAddressViewModel {

    enum class AddressType { None, Takeout, Delivery }
}
