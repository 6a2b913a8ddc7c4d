package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.fragments.OfflinePaymentFragment
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.RewardInfo
import com.ellenia.direto.repositories.CartItem
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings

/**
 * What the cart screen shows, as ReviewOrderPresenter finds it, and the screens it opens.
 */
class ReviewOrderViewModel : BaseViewModel() {

    /**
     * The cart's lines and the menu items of it the store cannot serve now.
     */
    class CartState(val items: List<CartItem>, val unavailable: List<Item>)

    // A screen to open; the fragment opens it once and clears it.
    val events = MutableLiveData<Intent?>()
    val cartState = MutableLiveData<CartState>()
    // A reward kept in the cart that does not apply to it now.
    val rewardState = MutableLiveData<RewardInfo?>()
    val appliedPromotion = MutableLiveData<RewardInfo?>()

    /**
     * A store named in the extras ("store_encoded", as a notification opens the cart) becomes the
     * current store; otherwise the cart is the current store's.
     */
    fun setup(activity: Activity?, extras: Bundle?) {
        extras?.getString("store_encoded")?.let { StoreRepository().store(it) }?.let { AppSettings.storeId = it.id }
    }

    fun goToPayment() {
        events.value = Intent(app, DeliveryActivity::class.java)
            .putExtra("fragment_name", OfflinePaymentFragment::class.java.name)
    }
}
