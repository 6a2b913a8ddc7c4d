/*
 * Most screen intents go through screen, which targets DeliveryActivity and puts the fragment's
 * class name in "fragment_name". Store intents and non-pizza item intents name their own
 * activities instead. The contact intents hand a URI to whatever app handles it.
 */
package com.ellenia.direto.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.fragments.ItemOptionsFragment
import com.ellenia.direto.fragments.LastOrdersFragment
import com.ellenia.direto.fragments.MyLocationFragment
import com.ellenia.direto.fragments.OrderDetailsFragment
import com.ellenia.direto.fragments.PizzaItemsFragment
import com.ellenia.direto.fragments.WebPageFragment
import com.ellenia.direto.model.entity.Item

/**
 * The intents that open the app's screens and the phone's contact apps.
 */
object IntentsFactory {

    fun whatsAppIntent(number: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + number.filter { it.isDigit() }))

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call.
     */
    fun phoneIntent(phone: String): Intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))

    /**
     * SENDTO with a mailto URI is offered only to email apps.
     */
    fun emailIntent(email: String): Intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))

    /**
     * The "store_encoded" extra may be null, as it is for new orders.
     */
    fun orderDetailsIntent(context: Context, orderId: Long, storeEncodedName: String?, newOrder: Boolean): Intent =
        screen(context, OrderDetailsFragment::class.java.name)
            .putExtra("order_id", orderId)
            .putExtra("store_encoded", storeEncodedName)

    /**
     * The details of an order just placed in the store with this id.
     */
    fun newOrderDetailsIntent(context: Context, orderId: Long, storeId: Long): Intent =
        orderDetailsIntent(context, orderId, null, true).putExtra("store_id", storeId)

    fun ordersIntent(context: Context, newOrder: Boolean): Intent =
        screen(context, LastOrdersFragment::class.java.name)

    /**
     * StoreActivity reads "store_encoded" to make this the current store; a null voucherCode is
     * still put, as a null extra.
     */
    fun storeIntent(context: Context, storeEncodedName: String, voucherCode: String?): Intent =
        Intent(context, StoreActivity::class.java)
            .putExtra("store_encoded", storeEncodedName)
            .putExtra("voucher_code", voucherCode)

    /**
     * Opens an item to add it to the cart: pizzas in PizzaItemsFragment, others in ItemOptionsFragment.
     */
    fun itemIntent(activity: FragmentActivity?, item: Item, isPizza: Boolean): Intent =
        if (isPizza) {
            // The item id travels as "pizza_uid" to the pizza screen.
            screen(activity!!, PizzaItemsFragment::class.java.name).putExtra("pizza_uid", item.id)
        } else {
            // Uses its own activity class while still choosing the fragment through
            // "fragment_name", unlike the pizza branch.
            Intent(activity, ItemOptionsActivity::class.java)
                .putExtra("fragment_name", ItemOptionsFragment::class.java.name)
                .putExtra("item_id", item.id)
        }

    /**
     * The page and its title are passed as "url" and "title".
     */
    fun webviewIntent(context: Context, url: String, title: String): Intent =
        screen(context, WebPageFragment::class.java.name).putExtra("url", url).putExtra("title", title)

    /**
     * Picks an address; the screen answers with "resultAddress".
     */
    fun billingAddressIntent(context: Context): Intent = screen(context, MyLocationFragment::class.java.name)

    /**
     * DeliveryActivity shows the cart when "fragment_name" is missing, so each intent built here
     * names its fragment.
     */
    private fun screen(context: Context, fragmentName: String): Intent =
        Intent(context, DeliveryActivity::class.java).putExtra("fragment_name", fragmentName)
}
