/*
 * Holds the formatted order-number text for an order-id row, filled once when the view model is
 * built.
 */
package com.ellenia.direto.holders.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.viewmodel.BaseViewModel;
import com.ellenia.direto.viewmodel.data.OrderData;
import com.ellenia.homeFood.R;

/**
 * This class is responsible to show order number
 */
public final class OrderIdViewModel extends BaseViewModel {
  public MutableLiveData<String> orderNumber = new MutableLiveData<>();

  public OrderIdViewModel(OrderData.OrderId payload) {
    super();
    final String orderId = String.valueOf(payload == null ? null : payload.orderId);
    // The id fills the order_number string resource; setValue requires the constructor to run on
    // the main thread, and observers then receive the text at once.
    this.orderNumber.setValue(getApp().getString(R.string.order_number, orderId));
  }
}
