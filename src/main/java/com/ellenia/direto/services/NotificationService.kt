/*
 * Receives Firebase push messages and turns each data payload into a notification whose tap opens
 * a built back stack of activities, then rebroadcasts every received message locally.
 * onMessageReceived filters the payload and routes it by its "type" field to one of five handlers.
 * Each handler assembles intents and extras and calls showNotification, which posts on the "other"
 * channel with the fixed id 0, so each new notification replaces the one before it. The
 * companion's createNotificationChannels registers the channels that must exist on API 26+ for
 * notifications to appear. handleOrderChanged also updates the stored order status by observing
 * LiveData on the main thread.
 */
package com.ellenia.direto.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ellenia.direto.activities.MainActivity
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.observe
import com.ellenia.direto.model.entity.Order
import com.ellenia.direto.repositories.OrderRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.homeFood.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import timber.log.Timber

class NotificationService : FirebaseMessagingService() {

    /**
     * Built on first use, so the repository is created only when an order_changed message has both
     * an order id and a status.
     */
    private val orderRepository by lazy { OrderRepository() }
    /**
     * Replaced by every qualifying order_changed message, so only the most recently requested
     * LiveData is referenced here.
     */
    private var orderLiveData: LiveData<Order>? = null

    companion object {
        /**
         * Registers the channels "order_status", "dropoff" and "other"; of these, showNotification
         * in this class only ever posts to "other".
         */
        fun createNotificationChannels(context: Context) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Notification channels are new in API 26 (and not a part of the support library).
                // So we do nothing for older APIs.
                return
            }
            // A safe cast with an early return means nothing is registered if the system service
            // is unavailable.
            val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                            ?: return
            val channelOrderStatusName = context.getString(R.string.channel_order_status_name)
            val channelOrderStatusDescription = context.getString(R.string.channel_order_status_description)
            val orderStatusChannel = NotificationChannel(
                    "order_status",
                    channelOrderStatusName,
                    NotificationManager.IMPORTANCE_HIGH
            ).apply {
                enableVibration(true)
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                description = channelOrderStatusDescription
            }

            val channelDropoffName = context.getString(R.string.channel_dropoff_name)
            val channelDropoffDescription = context.getString(R.string.channel_dropoff_description)

            val dropoffChannel = NotificationChannel(
                    "dropoff",
                    channelDropoffName,
                    NotificationManager.IMPORTANCE_HIGH
            ).apply {
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                description = channelDropoffDescription
            }

            val channelOtherName = context.getString(R.string.channel_other_name)
            val channelOtherDescription = context.getString(R.string.channel_other_description)

            // Default importance, which is one step below the two high-importance channels above.
            val otherChannel = NotificationChannel(
                    "other",
                    channelOtherName,
                    NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                description = channelOtherDescription
            }

            notificationManager.createNotificationChannels(
                    listOf(orderStatusChannel, dropoffChannel, otherChannel))
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        // Exceptions from the handlers, such as a failed number parse or the forced unwrap in
        // handleDropoff, are logged and swallowed, so the local broadcast below is still sent.
        try {
            // A message with no data, or with a missing or empty "body", shows nothing and skips
            // routing entirely.
            message.data
                    .takeIf { it.isNotEmpty() }
                    ?.takeIf { !it["body"].isNullOrEmpty() }
                    ?.run {
                        // Lowercasing lets "Dropoff" match "dropoff"; a missing type becomes an
                        // empty string and falls through to handleDefault.
                        val type = this["type"].orEmpty().lowercase()
                        when (type) {
                            "dropoff" -> handleDropoff(this)
                            "campaign" -> handleCampaign(this)
                            "order_changed" -> handleOrderChanged(this)
                            "webview" -> handleWebview(this)
                            else -> handleDefault(this)
                        }
                    }
        } catch (ex: Exception) {
            Timber.d(ex, "Exception on NotificationHandlerService")
        }
        // Sent for every message, including those filtered out above or whose handler threw.
        val intent = Intent("message_received").putExtra("message", message)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * The largeIcon argument is used as the small icon; when it is null the store drawable is used
     * instead.
     */
    private fun showNotification(title: String?, body: String?, intent: PendingIntent?, largeIcon: Int?) {
        val icon = largeIcon ?: R.drawable.ic_store

        val builder = NotificationCompat.Builder(
                this,
                "other"
        ).apply {
            setSmallIcon(icon)
            setContentTitle(title)
            setContentText(body)
            // The big-text style lets a long body expand past the single collapsed line.
            val bigTextStyle = NotificationCompat.BigTextStyle().bigText(body)
            setStyle(bigTextStyle)
            setColor(ContextCompat.getColor(this@NotificationService, R.color.colorPrimary))
            setContentIntent(intent)
            setAutoCancel(true)
            // These defaults affect only pre-API-26 devices; from API 26 on, the channel's own
            // settings govern sound and vibration.
            setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS)
        }

        NotificationManagerCompat.from(this).notify(0, builder.build())
    }

    /**
     * Produces the stack MainActivity's declared parents, then MainActivity, then the given
     * intent, so pressing back from the target returns to MainActivity.
     */
    private fun createPendingIntent(intent: Intent) : PendingIntent?{
        val mainIntent = Intent(this, MainActivity::class.java)

        return TaskStackBuilder.create(this)
                .addParentStack(MainActivity::class.java)
                .addNextIntent(mainIntent)
                .addNextIntent(intent)
                .getPendingIntent(
                        0,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        else
                            PendingIntent.FLAG_UPDATE_CURRENT
                )
    }

    private fun handleWebview(data: Map<String, String>) {
        // A missing URL or title is passed on as an empty string rather than null.
        val webviewUrl = data["webview_url"].orEmpty()
        val webviewTitle = data["webview_title"].orEmpty()
        val intent = IntentsFactory.webviewIntent(this, webviewUrl, webviewTitle)
        showNotification(
                data["title"],
                data["body"],
                createPendingIntent(intent),
                null
        )
    }

    /**
     * A non-numeric dropoff_id or a missing store_encoded_name throws here; the exception is
     * caught in onMessageReceived, so no notification appears. A missing dropoff_id is sent as 0.
     */
    private fun handleDropoff(data: Map<String, String>) {
        val dropoffId: Long? = data["dropoff_id"]?.toLong()
        val storeEncodedName: String = data["store_encoded_name"]!!
        val notificationTitle: String? = data["title"]
        val notificationText: String? = data["body"]

        val dropoffIntent = Intent(this, DeliveryActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val extras = Bundle()
        extras.putString("store_encoded", storeEncodedName)
        extras.putLong("dropoff_id", dropoffId ?: 0)
        dropoffIntent.putExtras(extras)

        // The store is saved as soon as the message arrives, whether or not the user taps the
        // notification.
        AppSettings.saveLastStore(storeEncodedName)

        showNotification(
                notificationTitle,
                notificationText,
                createPendingIntent(dropoffIntent),
                null
        )
    }

    /**
     * MainActivity always receives the campaign and store_id extras, which are null when absent
     * from the payload.
     */
    private fun handleDefault(data: Map<String, String>) {

        val notificationTitle = data["title"]
        val notificationText = data["body"]
        val storeEncodedName = data["store_encoded_name"]
        val voucherCode = data["voucher_code"]
        val campaign = data["campaign"]
        val storeId = data["store_id"]

        val startMainIntent = Intent(this, MainActivity::class.java)
        val mainExtras = Bundle()
        mainExtras.putString("campaign", campaign)
        mainExtras.putString("store_id", storeId)
        startMainIntent.putExtras(mainExtras)

        val stackBuilder = TaskStackBuilder.create(this)
                .addParentStack(MainActivity::class.java)
                .addNextIntent(startMainIntent)
        // With both a store and a voucher, the store screen is stacked above MainActivity. With
        // only a voucher, the code is saved to preferences and a tap opens MainActivity alone.
        // With only a store name, nothing extra happens.
        if (!storeEncodedName.isNullOrEmpty() && !voucherCode.isNullOrEmpty()) {
            val intent = Intent(this, StoreActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            val extras = Bundle()
            extras.putString("store_encoded", storeEncodedName)
            extras.putString("voucher_code", voucherCode)
            intent.putExtras(extras)

            AppSettings.saveLastStore(storeEncodedName)

            stackBuilder.addNextIntent(intent)
        } else if (!voucherCode.isNullOrEmpty()) {
            AppPreferences.instance.putString("VoucherCode", voucherCode)
        }

        showNotification(
                notificationTitle,
                notificationText,
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT),
                null
        )
    }

    private fun handleOrderChanged(data: Map<String, String>) {
        val orderId = data["order_id"]
        val storeEncodedName = data["store_encoded_name"]
        val status = data["order_status"]
        val pixPaymentConfirmed = data["pix_payment_confirmed"].toBoolean()
        val notificationTitle = data["title"]
        val notificationText = data["body"]

        // The order id is parsed inside the posted action, so a non-numeric id fails later on the
        // main thread, after onMessageReceived's try block has completed.
        if (!orderId.isNullOrEmpty() && !status.isNullOrEmpty()) {
            // LiveData has to be observed on the main thread
            val action: () -> Unit = {
                orderLiveData = orderRepository.getOrderLiveData(orderId.toLong())
                orderLiveData?.run {
                    // Each emission that carries a non-null order writes the pushed status into
                    // it; null emissions are ignored.
                    observe(this) { order: Order? ->
                        order?.let { orderRepository.updateOrderStatus(it, status) }
                    }
                }
            }
            Handler(mainLooper).post(action)

            // Sent right away, before the posted status update has run on the main thread.
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("ChangeOrderStatusBroadcast"))
        }

        // toBoolean gives true only for "true", ignoring case; a missing key gives false.
        if (pixPaymentConfirmed) {
            // Posted to the main thread like the order update, so the value is not set from the
            // messaging thread.
            val pixConfirmedAction: () -> Unit = {
                AppSettings.pixPaymentConfirmedOrderId.value = orderId
            }
            Handler(mainLooper).post(pixConfirmedAction)
        }

        // For example, "APPROVED" gives the fire icon and "HIDDEN" gives the info icon; a null or
        // any other status gives the motorcycle icon.
        val icon = when {
            (status == "APPROVED") -> R.drawable.ic_fire
            (status == "REJECTED" || status == "HIDDEN") -> R.drawable.ic_info
            else -> R.drawable.ic_motorcycle
        }

        // Without a title or body no notification is shown, but the status update and the
        // broadcasts above have already been started.
        if (notificationTitle.isNullOrEmpty() || notificationText.isNullOrEmpty()) {
            return
        }

        // A missing order id becomes 0L; a non-numeric one throws and is caught in
        // onMessageReceived.
        val orderDetailIntent = IntentsFactory.orderDetailsIntent(this, orderId?.toLong()
                ?: 0L, storeEncodedName, false)
        val storeIntent = storeEncodedName?.let { IntentsFactory.storeIntent(this, it, null) }
        val ordersListIntent = IntentsFactory.ordersIntent(this, false)
        val startMainIntent = Intent(this, MainActivity::class.java)

        // The resulting stack is MainActivity, then the orders list, then the store if a name was
        // given, then the order details; so with a store name, back from the details leads to that
        // store.
        val stackBuilder = TaskStackBuilder.create(this)
                .addParentStack(MainActivity::class.java)
                .addNextIntent(startMainIntent)
                .addNextIntent(ordersListIntent)
        if (storeIntent != null) {
            stackBuilder.addNextIntent(storeIntent)
        }
        stackBuilder.addNextIntent(orderDetailIntent)

        showNotification(
                notificationTitle,
                notificationText,
                stackBuilder.getPendingIntent(
                        0,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        else
                            PendingIntent.FLAG_UPDATE_CURRENT
                ),
                icon
        )
    }

    /**
     * Without a store name, a tap opens MainActivity carrying the campaign extras. With a store
     * name, those extras go on the store intent instead, and a plain MainActivity sits beneath it.
     */
    private fun handleCampaign(data: Map<String, String>) {
        val storeEncodedName = data["store_encoded_name"]
        val notificationTitle = data["title"]
        val notificationText = data["body"]
        val campaign = data["campaign"]
        val storeId = data["store_id"]

        val startMainIntent = Intent(this, MainActivity::class.java)
        val stackBuilder = TaskStackBuilder.create(this)
                .addParentStack(MainActivity::class.java)

        if (storeEncodedName.isNullOrEmpty()) {
            val extras = Bundle()
            extras.putString("campaign", campaign)
            extras.putString("store_id", storeId)
            startMainIntent.putExtras(extras)
            stackBuilder.addNextIntent(startMainIntent)
        } else {
            val storeIntent = IntentsFactory.storeIntent(this, storeEncodedName, null)

            val extras = Bundle()
            extras.putString("campaign", campaign)
            extras.putString("store_id", storeId)
            storeIntent.putExtras(extras)

            stackBuilder.addNextIntent(startMainIntent)
            stackBuilder.addNextIntent(storeIntent)
        }

        showNotification(
                notificationTitle,
                notificationText,
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT),
                null
        )
    }
}
