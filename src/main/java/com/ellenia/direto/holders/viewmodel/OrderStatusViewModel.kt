/*
 * Turns one order status snapshot into the display state of an order status card. Styled title,
 * subtitle, detail, icon and the active and closed flags go into LiveData fields, while address,
 * coordinates, store name and status type go into StateFlows. The constructor runs setUpStatusBar
 * once, and later calls with a new status overwrite the same fields. setUpStatusBar first copies
 * location data, then subscribes to repository texts for the status bar labels, and then takes
 * exactly one status branch that posts every card field. LiveData values arrive through postValue,
 * so observers see them later, but the flows are assigned at once.
 */
package com.ellenia.direto.holders.viewmodel

import android.graphics.drawable.Drawable
import android.text.TextUtils

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

import com.ellenia.direto.extensions.formatTime
import com.ellenia.direto.extensions.observeChanges
import com.ellenia.direto.extensions.withColor
import com.ellenia.direto.extensions.withTextSize
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.model.entity.Text
import com.ellenia.direto.repositories.TextRepository
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.OrderStatusAddressViewModel
import com.ellenia.direto.viewmodel.data.OrderData
import com.ellenia.homeFood.R

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A null status leaves every field at its start value: the LiveData fields stay unset, and the
 * flows hold "", None, 0.0, 0.0, null and null.
 */
class OrderStatusViewModel(status: OrderData.OrderStatus?, val onFinished: (() -> Unit)?) : BaseViewModel() {

    val statusIcon = MutableLiveData<Drawable?>()
    val title = MutableLiveData<CharSequence?>()
    val subtitle = MutableLiveData<CharSequence?>()
    val detail = MutableLiveData<CharSequence?>()
    val statusIconResId = MutableLiveData<Int?>()
    val statusBarTitle = MutableLiveData<String?>()
    val preparingText = MutableLiveData<String?>()
    val waitingApprovalText = MutableLiveData<String?>()
    val isOrderActive = MutableLiveData<Boolean?>()
    val isOrderClosed = MutableLiveData<Boolean?>()
    val isVisible = MutableLiveData<Boolean?>()

    val addressText = MutableStateFlow<String>("")
    val addressType = MutableStateFlow<OrderStatusAddressViewModel.AddressType>(OrderStatusAddressViewModel.AddressType.None)
    /**
     * 0.0 is both the start value and the value written when the status carries no coordinate.
     */
    val latitude = MutableStateFlow<Double>(0.0)
    val longitude = MutableStateFlow<Double>(0.0)
    val storeName = MutableStateFlow<String?>(null)

    val statusType = MutableStateFlow<BasicOrder.StatusType?>(null)

    /**
     * Lazy, so the repository is only built on the first setUpStatusBar call whose status is not
     * null.
     */
    private val textRepository by lazy { TextRepository() }

    //Constructors
    init {
        setUpStatusBar(status)
    }

    /**
     * Returns null for a null or empty time. Otherwise it joins three warmGray parts: a prefix at
     * 14sp, the formatted time at 18sp and a disclaimer at 12sp. The prefix is chosen with
     * scheduled ahead of takeout, so isScheduled=true with isTakeout=true still uses
     * order_scheduled_for.
     */
    fun buildEstimatedTimeText(estimatedTime: String?, isScheduled: Boolean, isTakeout: Boolean) : CharSequence? {
        if (estimatedTime.isNullOrEmpty()) return null
        val warmGray = ContextCompat.getColor(app, R.color.warmGray)
        val prefix = if (isScheduled) app.getString(R.string.order_scheduled_for) else if (isTakeout) app.getString(
            R.string.takeout_estimated_time) else app.getString(R.string.delivery_estimated_time)
        val prefixSpan = prefix.withColor(warmGray).withTextSize(14f)

        return TextUtils.concat(prefixSpan, "\n", estimatedTime.formatTime()?.withColor(warmGray)?.withTextSize(18f), "\n\n", app.getString(R.string.estimated_time_only_for_reference).withColor(warmGray).withTextSize(12f))
    }

    fun setUpStatusBar(status: OrderData.OrderStatus?) {
        // A null status returns before anything is touched, so the previous values stay on screen.
        status ?: return
        val isTakeout = status.isTakeout

        latitude.value = status.latitude ?: 0.0
        longitude.value = status.longitude ?: 0.0
        storeName.value = status.storeName
        this.statusType.value = status.statusType
        // Update status icon based on takeout
        statusIconResId.postValue(if (isTakeout) R.drawable.ic_store_status else R.drawable.ic_motorcycle)

        // The slice covers three text keys, and the callback reads three entries of the result by
        // string key. A null map or a missing key falls back to the matching resource string. For
        // takeout the title is always status_ready_for_takeout, whatever the repository holds.
        val slice = textRepository.slice(
            listOf(Text.Keys.InTransit, Text.Keys.IsBeingPrepared, Text.Keys.WaitingApproval)
        )

        slice.observeChanges {
            statusBarTitle.postValue(if (isTakeout) app.getString(R.string.status_ready_for_takeout) else it?.get("left_to_deliver_in_checkout_done") ?: app.getString(R.string.on_the_way_status))
            waitingApprovalText.postValue(it?.get("pos_checkout_waiting_approval") ?: app.getString(R.string.status_waiting))
            preparingText.postValue(it?.get("is_being_prepared") ?: app.getString(R.string.status_approved))
        }


        // These locals shadow the fields of the same name, so statusType below is the incoming
        // value, not the flow.
        val statusType = status.statusType
        val estimatedTime = status.estimatedTime
        val rejectionReason = status.rejectionReason
        val deliveryAddress = status.deliveryAddress
        val takeoutAddress = status.takeoutAddress
        val isScheduled = status.isScheduled
        val isOnlinePayment = status.isOnlinePayment; val isPix = status.isPix

        // Checks only the address that matches the order mode, so a delivery address on a takeout
        // order counts as no address.
        fun hasAddress() : Boolean = if (isTakeout) takeoutAddress != null else deliveryAddress != null

        // Only the address for the current mode is copied. When it is null, addressText keeps its
        // previous value, which starts as "".
        if (isTakeout) takeoutAddress?.let { addressText.value = it.formattedAddress() }
        if (!isTakeout) deliveryAddress?.let { addressText.value = it.formattedAddress() }

        // Statuses with no branch here fall to else.
        when(statusType) {
            // The detail always gets the estimated time block, which is null when the status has
            // no time. The title switches to the scheduled wording for scheduled orders.
            BasicOrder.StatusType.APPROVED -> {
                val titleText = if(isScheduled) app.getString(R.string.scheduled_order_single) else app.getString(R.string.approved_order)
                val detailText = buildEstimatedTimeText(estimatedTime, isScheduled, isTakeout)

                title.postValue(titleText)
                subtitle.postValue(null)
                detail.postValue(detailText)
                statusIcon.postValue(null)
                // The address type is Takeout or Delivery only when hasAddress finds the address
                // for that mode, and None otherwise.
                if (hasAddress())
                    addressType.value = if (isTakeout) OrderStatusAddressViewModel.AddressType.Takeout else OrderStatusAddressViewModel.AddressType.Delivery
                else addressType.value = OrderStatusAddressViewModel.AddressType.None

                isOrderActive.postValue(true)
                isOrderClosed.postValue(false)
            }

            BasicOrder.StatusType.COMPLETED -> {
                // If the drawable cannot be loaded, the method returns here. The flows and the
                // label subscription set above keep their new values, but the card fields keep the
                // old ones. The same holds for each branch below that loads an icon.
                val icon = ContextCompat.getDrawable(app, R.drawable.ic_check_circle_outline) ?: return
                val iconColor = ContextCompat.getColor(app, R.color.green)
                val titleText = if (isTakeout) app.getString(R.string.your_order_was_withdrawn) else app.getString(R.string.your_order_was_delivered)
                val detailText = null

                title.postValue(titleText)
                subtitle.postValue(null)
                detail.postValue(detailText)
                statusIcon.postValue(DrawableHelper.tint(icon, iconColor))
                addressType.value = OrderStatusAddressViewModel.AddressType.None
                isOrderActive.postValue(false)
                isOrderClosed.postValue(false)
            }

            // Takeout orders get no detail. Delivery orders get the time block, and since
            // isTakeout is false there, the prefix is either the scheduled or the delivery
            // wording.
            BasicOrder.StatusType.IN_TRANSIT -> {
                val titleText = if(isTakeout) app.getString(R.string.takeout_order) else app.getString(R.string.on_the_way_order)
                val detailText = if (!isTakeout) buildEstimatedTimeText(estimatedTime, isScheduled, isTakeout) else null

                title.postValue(titleText)
                subtitle.postValue(null)
                detail.postValue(detailText)
                statusIcon.postValue(null)
                if (hasAddress())
                    addressType.value = if (isTakeout) OrderStatusAddressViewModel.AddressType.Takeout else OrderStatusAddressViewModel.AddressType.Delivery
                else addressType.value = OrderStatusAddressViewModel.AddressType.None

                isOrderActive.postValue(true)
                isOrderClosed.postValue(false)
            }

            // The detail depends on the rejection reason and the payment type. With the reason
            // "closed" and isPix set, it reads: explanation, blank line, "closed", blank line, the
            // call-you note. Pix is checked before online payment. Without a reason, only online
            // payment yields a text, the refund note, and any other case gives null. The reason
            // itself is left unstyled.
            BasicOrder.StatusType.REFUSED -> {
                val icon = ContextCompat.getDrawable(app, R.drawable.ic_info) ?: return
                val iconColor = ContextCompat.getColor(app, R.color.red)
                val subtitleColor = ContextCompat.getColor(app, R.color.warmGray)
                val titleText = app.getString(R.string.rejected_order)
                val subtitleText = null
                val detailText: CharSequence? = if (!rejectionReason.isNullOrEmpty()) TextUtils.concat(
                    app.getString(R.string.at_the_moment_your_order_can_not_be_fulfilled_for_the_following_reason).withColor(subtitleColor),
                    "\n\n", rejectionReason,
                    if (isPix) TextUtils.concat(
                        "\n\n",
                        app.getString(R.string.but_do_not_worry_we_will_call_you).withColor(subtitleColor)
                    ) else if (isOnlinePayment) TextUtils.concat(
                        "\n\n",
                        app.getString(R.string.but_do_not_worry_the_charged_value_will_be_canceled).withColor(subtitleColor)
                    ) else ""
                ) else if (isOnlinePayment) app.getString(R.string.but_do_not_worry_the_charged_value_will_be_canceled).withColor(subtitleColor) else null

                // The title takes the same red as the icon.
                title.postValue(titleText.withColor(iconColor))
                statusIcon.postValue(DrawableHelper.tint(icon, iconColor))
                subtitle.postValue(subtitleText)
                detail.postValue(detailText)
                addressType.value = OrderStatusAddressViewModel.AddressType.None
                isOrderActive.postValue(false)
                isOrderClosed.postValue(false)
            }

            BasicOrder.StatusType.AUTO_REFUSED -> {
                val icon = ContextCompat.getDrawable(app, R.drawable.ic_info) ?: return
                val iconColor = ContextCompat.getColor(app, R.color.red)
                val subtitleColor = ContextCompat.getColor(app, R.color.warmGray)
                val titleText = app.getString(R.string.canceled_order)
                val subtitleText = null
                val detailText: CharSequence = if (isPix) TextUtils.concat(
                    app.getString(R.string.order_canceled_description), " ",
                    app.getString(R.string.but_do_not_worry_we_will_call_you)
                ) else if (isOnlinePayment) TextUtils.concat(
                    app.getString(R.string.order_canceled_description), " ",
                    app.getString(R.string.but_do_not_worry_the_charged_value_will_be_canceled)
                ) else app.getString(R.string.order_canceled_description)

                title.postValue(titleText.withColor(iconColor))
                statusIcon.postValue(DrawableHelper.tint(icon, iconColor))
                subtitle.postValue(subtitleText)
                detail.postValue(detailText.withColor(subtitleColor))
                addressType.value = OrderStatusAddressViewModel.AddressType.None
                isOrderActive.postValue(false)
                isOrderClosed.postValue(false)
            }

            // Posts the same texts as the Pix case of AUTO_REFUSED whatever the payment type.
            // Unlike that case, it marks the order closed.
            BasicOrder.StatusType.GENERIC_STORE_ERROR -> {
                val icon = ContextCompat.getDrawable(app, R.drawable.ic_info) ?: return
                val iconColor = ContextCompat.getColor(app, R.color.red)
                val subtitleColor = ContextCompat.getColor(app, R.color.warmGray)
                val titleText = app.getString(R.string.canceled_order)
                // The text goes to detail, and subtitle is cleared.
                val detailText = TextUtils.concat(
                    app.getString(R.string.order_canceled_description), " ",
                    app.getString(R.string.but_do_not_worry_we_will_call_you)
                )

                title.postValue(titleText.withColor(iconColor))
                statusIcon.postValue(DrawableHelper.tint(icon, iconColor))
                subtitle.postValue(null)
                detail.postValue(detailText.withColor(subtitleColor))
                addressType.value = OrderStatusAddressViewModel.AddressType.None
                isOrderActive.postValue(false)
                // Only this branch and PAYMENT_NOT_DONE set isOrderClosed to true.
                isOrderClosed.postValue(true)
            }

            // Uses a gray palette instead of red, and all three texts are fixed resource strings.
            BasicOrder.StatusType.PAYMENT_NOT_DONE -> {
                val icon = ContextCompat.getDrawable(app, R.drawable.ic_clear_circle) ?: return
                val iconColor = ContextCompat.getColor(app, R.color.gray90)
                val titleColor = ContextCompat.getColor(app, R.color.gray100)
                val subtitleColor = ContextCompat.getColor(app, R.color.dark_gray)
                val detailColor = ContextCompat.getColor(app, R.color.gray90)
                val titleText = app.getString(R.string.status_payment_not_done)
                val subtitleText = app.getString(R.string.pix_code_expired_and_no_payment_detected)
                val detailText = app.getString(R.string.try_again_if_you_want_to_buy)

                title.postValue(titleText.withColor(titleColor))
                statusIcon.postValue(DrawableHelper.tint(icon, iconColor))
                subtitle.postValue(subtitleText.withColor(subtitleColor))
                detail.postValue(detailText.withColor(detailColor))
                addressType.value = OrderStatusAddressViewModel.AddressType.None
                // Every branch except APPROVED, IN_TRANSIT and else marks the order inactive.
                isOrderActive.postValue(false)
                isOrderClosed.postValue(true)
            }

            else -> {
                // Covers every status type without its own branch, a null statusType included.
                // Scheduled orders get the scheduled title and the time block, and all others get
                // the success title with no detail.
                val titleText = if(isScheduled) app.getString(R.string.scheduled_order_single) else app.getString(R.string.success_order)
                val detailText = if (isScheduled) buildEstimatedTimeText(estimatedTime, isScheduled, isTakeout) else null

                title.postValue(titleText)
                subtitle.postValue(null)
                detail.postValue(detailText)
                statusIcon.postValue(null)
                if (hasAddress())
                    addressType.value = if (isTakeout) OrderStatusAddressViewModel.AddressType.Takeout else OrderStatusAddressViewModel.AddressType.Delivery
                else addressType.value = OrderStatusAddressViewModel.AddressType.None

                isOrderActive.postValue(true)
                isOrderClosed.postValue(false)
            }

        }

    }


}
