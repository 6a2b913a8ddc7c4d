/*
 * Loads a saved order by id, plus its store when one is named. It then builds one view model each
 * for the number, status, payment and totals, and binds their LiveData texts to TextViews through
 * show. A row hides when its text is empty, and the discount row follows hasDiscount. When the
 * order is not found, the layout stays as inflated.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.ViewCompat
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.ellenia.direto.holders.viewmodel.OrderFooterViewModel
import com.ellenia.direto.holders.viewmodel.OrderIdViewModel
import com.ellenia.direto.holders.viewmodel.OrderPaymentMethodViewModel
import com.ellenia.direto.holders.viewmodel.OrderStatusViewModel
import com.ellenia.direto.model.CompleteOrder
import com.ellenia.direto.repositories.OrderRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.PaymentMethodUtil
import com.ellenia.direto.viewmodel.data.OrderData
import com.ellenia.homeFood.R

/**
 * The details of one order ("order_id"), in the store named by "store_id" or "store_encoded": its
 * number, status, payment and totals, one row view model each.
 */
class OrderDetailsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.order_details_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // An unknown order id leaves the layout as inflated, with nothing bound.
        val order = OrderRepository().completeOrder(args.getLong("order_id")) ?: return
        val stores = StoreRepository()
        // "store_id" is used when both keys are present. With neither key, the store is null, so
        // the status gets no takeout address or store name.
        val store = if (args.containsKey("store_id")) stores.store(args.getLong("store_id")) else args.getString("store_encoded")?.let { stores.store(it) }
        // An order without an address is picked up at the store.
        val takeout = order.address == null

        val id = OrderIdViewModel(OrderData.OrderId(order.orderId))
        show(view, R.id.orderNumber, id.orderNumber)

        // The PIX flag is true when the stored payment method index equals the PIX entry's ordinal
        // in PaymentMethod.
        val status = OrderStatusViewModel(OrderData.OrderStatus(order.statusType, takeout, order.scheduledDate != null,
            order.isOnlinePayment == true, order.paymentMethodIndex == PaymentMethodUtil.PaymentMethod.PIX.ordinal,
            rejectionReason = order.statusReason, deliveryAddress = order.address, takeoutAddress = store?.address,
            storeName = store?.name), null)
        show(view, R.id.statusTitle, status.title)
        show(view, R.id.statusDetail, status.detail)

        val payment = OrderPaymentMethodViewModel(paymentOf(order, takeout))
        show(view, R.id.paymentText, payment.paymentText)
        show(view, R.id.paymentTypeText, payment.paymentTypeText)
        show(view, R.id.installmentText, payment.installmentText)

        // Free delivery is true only for a fee of exactly 0.0. paid takes isOnlinePayment as it
        // is, while the status and payment rows turn null into false.
        val footer = OrderFooterViewModel(OrderData.OrderFooter(order.subtotal, order.deliveryFee, discount = order.discount,
            freeDelivery = order.deliveryFee == 0.0, observation = order.notes, couponCode = order.voucherCode,
            paid = order.isOnlinePayment))
        show(view, R.id.subtotal, footer.subtotal)
        show(view, R.id.deliveryFee, footer.deliveryFee)
        show(view, R.id.discount, footer.discount)
        footer.hasDiscount.observe(viewLifecycleOwner) { ViewCompat.requireViewById<View>(view, R.id.discountRow).isVisible = it }
        show(view, R.id.observation, footer.observation)
    }

    private fun paymentOf(order: CompleteOrder, takeout: Boolean) = OrderData.OrderPaymentMethod(order.paymentName,
        order.cardLastNumbers, order.isOnlinePayment == true, takeout, order.split, order.installmentValue, order.split, order.splitRate)

    // A row's text follows its view model; an empty text hides it.
    private fun show(view: View, id: Int, text: LiveData<out CharSequence?>) {
        val textView = ViewCompat.requireViewById<TextView>(view, id)
        // Observed with the view lifecycle, so updates stop once the view is destroyed.
        text.observe(viewLifecycleOwner) {
            textView.text = it
            textView.isVisible = !it.isNullOrEmpty()
        }
    }
}
