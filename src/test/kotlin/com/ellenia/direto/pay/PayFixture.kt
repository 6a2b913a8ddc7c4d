/*
 * Provides the shared fixture for the payment tests. It seeds the in-memory Backend with store 77,
 * points AppSettings at that store, signs a customer up and fills the cart for delivery. It also
 * has helpers for launching DeliveryActivity on a named fragment, advancing the main looper and
 * collecting visible text. openShop and closeShop are used in pairs around each test, because the
 * Backend and the user repository keep their state between tests.
 */
package com.ellenia.direto.pay

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.Backend
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.model.BusinessHour
import com.ellenia.direto.model.PaymentMethod
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// An open store (id 77) selling one dish at R$ 30,00, a logged-in customer and a cart with the dish
// for delivery.
fun openShop(fee: Double = 5.0) {
    // Cash and card each get their own code. The delivery fee defaults to 5.0 and a caller can
    // override it.
    putStore(fee, listOf(PaymentMethod("1", "Dinheiro", code = "MONEY"), PaymentMethod("2", "Visa", code = "VISA_CARD")))
    AppSettings.storeId = 77
    UserRepository().signUp(User(name = "Ana", email = "ana@example.com", phone = "41999990000", document = "11144477735"))
    CartRepository().add(Item(501, "Prato", price = 30.0), 1)
    CartRepository().edit { address = Address(street = "Rua A", number = "1", neighborhood = "Centro", city = "Curitiba") }
}

fun closeShop() {
    Backend.reset()
    UserRepository().logout()
}

/**
 * Store 77 is removed before it is added again, so calling this twice never leaves two stores with
 * the same id. Day numbers 1 to 7 each get one BusinessHour.
 */
fun putStore(fee: Double, methods: List<PaymentMethod>) {
    Backend.stores.removeAll { it.id == 77L }
    Backend.stores += Store(77, "loja", "Loja", deliveryFee = fee, onlinePayment = true, businessHours = (1..7).map { BusinessHour(it) },
        paymentMethods = methods, categories = listOf(Store.Category("Pratos", listOf(Item(501, "Prato", price = 30.0)))))
}

/**
 * The fragment to show is passed by its class name in the fragment_name extra.
 */
fun screen(fragment: Class<*>): Intent =
    Intent(getApplication(), DeliveryActivity::class.java).putExtra("fragment_name", fragment.name)

/**
 * Advances the main looper by 100 ms of simulated time, so delayed messages that fall inside that
 * window also run, not only those already due.
 */
fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

/**
 * A hidden view and its whole subtree add nothing. Text is gathered depth-first in child order,
 * and an empty visible TextView still adds an empty string.
 */
fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Throws a NullPointerException rather than returning null when no view has the id.
 */
fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!
