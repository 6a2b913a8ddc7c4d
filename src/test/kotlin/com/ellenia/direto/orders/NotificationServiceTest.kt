/*
 * Robolectric tests of NotificationService and of the orders list it feeds. Firebase data messages
 * are delivered by calling onMessageReceived on a service built by Robolectric. The tests then
 * check the posted notifications, the content intents, a local broadcast and the order kept by
 * OrderRepository. Backend data is cleared before each test, and orders are placed in it before a
 * message or screen reads them.
 */
package com.ellenia.direto.orders

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.*
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.model.CompleteOrder
import com.ellenia.direto.repositories.OrderRepository
import com.ellenia.direto.services.NotificationService
import com.ellenia.homeFood.R
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

// The tint DrawableHelper.tint gave a bitmap icon.
fun tintOf(drawable: Drawable): Int =
    drawable.constantState!!.let { state -> state.javaClass.getDeclaredField("mTint").apply { isAccessible = true }.get(state) as ColorStateList }.defaultColor

@RunWith(RobolectricTestRunner::class)
class NotificationServiceTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use reads the notification manager's shadow afresh.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Before
    fun setUp() = Backend.reset()

    private fun receive(vararg data: Pair<String, String>) {
        // The message data is built from the string pairs; idling afterwards runs anything the
        // service posted, such as the local broadcast.
        Robolectric.setupService(NotificationService::class.java).onMessageReceived(RemoteMessage(bundleOf(*data)))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun keepOrder(id: Long, status: String, total: Double) {
        Backend.orders += CompleteOrder(orderId = id, status = status, total = total, created = "2026-12-16T20:51:59")
        // Loads the order through the repository so it is held there before a message changes it
        // or the orders list shows it.
        OrderRepository().getOrderLiveData(id)
    }

    @Test
    fun channelsExistAfterStart() {
        // No message is received here, so the three channels exist from app startup.
        assertEquals(setOf("order_status", "dropoff", "other"), notifications.notificationChannels.map { (it as NotificationChannel).id }.toSet())
    }

    @Test
    fun orderChangedPostsWithStatusIconAndUpdatesStoredOrder() {
        keepOrder(501, "WAITING_APPROVAL", 30.0)
        // The order starts as WAITING_APPROVAL and the message moves it to APPROVED.
        receive("type" to "order_changed", "order_id" to "501", "order_status" to "APPROVED", "title" to "Pedido", "body" to "Aprovado")
        assertEquals(R.drawable.ic_fire, notifications.allNotifications.single().smallIcon.resId)
        assertEquals("APPROVED", OrderRepository().lastOrders().single { it.orderId == 501L }.status)
    }

    @Test
    fun dropoffWithoutStorePostsNothing() {
        receive("type" to "dropoff", "dropoff_id" to "3", "title" to "Entrega", "body" to "Chegou")
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun campaignWithStoreOpensThatStoreWithCampaignExtras() {
        receive("type" to "campaign", "store_encoded_name" to "loja-centro", "campaign" to "natal", "store_id" to "2",
                "title" to "Natal", "body" to "Promoção")
        // The content intent carries several intents; the last one opens the store, and the first
        // one does not carry the campaign.
        val intents = shadowOf(notifications.allNotifications.single().contentIntent).savedIntents
        val store = intents.last()
        assertEquals(listOf(StoreActivity::class.java.name, "loja-centro", "natal", "2", null),
                     listOf(store.component?.className, store.getStringExtra("store_encoded"), store.getStringExtra("campaign"),
                            store.getStringExtra("store_id"), intents.first().getStringExtra("campaign")))
    }

    @Test
    fun messageWithoutBodyPostsNothingButIsBroadcast() {
        var received: Intent? = null
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { received = intent }
        }, IntentFilter("message_received"))
        // A message with a title but no body posts no notification.
        receive("type" to "campaign", "title" to "Natal")
        assertTrue(notifications.allNotifications.isEmpty())
        // The "message_received" broadcast is still sent.
        assertNotNull(received)
    }

    @Test
    fun ordersListShowsStoredOrderNumberTotalAndStatusColouredIcon() {
        keepOrder(777, "REJECTED", 45.5)
        val activity = Robolectric.buildActivity(DeliveryActivity::class.java, IntentsFactory.ordersIntent(app, false)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        // The row is found among the laid-out children by its order-number text.
        val row = (0 until list.childCount).map { list.getChildAt(it)!! }
            .single { it.findViewById<TextView>(R.id.orderNumber)!!.text.toString() == app.getString(R.string.order_number, "777") }
        // The total 45.5 is shown as "R$ 45,50" and the stored creation time as day/month/year and
        // hours:minutes.
        assertEquals("R$ 45,50", row.findViewById<TextView>(R.id.total)!!.text.toString())
        assertEquals("16/12/2026 20:51", row.findViewById<TextView>(R.id.date)!!.text.toString())
        // A rejected order gets a red status icon, read through tintOf.
        assertEquals(app.getColor(R.color.red), tintOf(row.findViewById<ImageView>(R.id.statusIcon)!!.drawable))
    }
}
