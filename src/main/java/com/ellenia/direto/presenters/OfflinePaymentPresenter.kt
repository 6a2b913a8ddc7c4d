package com.ellenia.direto.presenters

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import backend.Backend
import backend.BackendError
import backend.OrderRequest
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.fragments.OfflinePaymentFragment
import com.ellenia.direto.model.PaymentMethod
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.OrderRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.homeFood.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Pay on delivery: lists the open store's payment methods, keeps the payment being filled in and
 * places the cart's order with it, answering as the server does.
 */
class OfflinePaymentPresenter : SimplePresenter<OfflinePaymentFragment>() {

    /**
     * The payment sent with the order: the method picked, the change asked for and whether the
     * customer wants it saved.
     */
    class ForwardingPayment(var methodId: String? = null, var changeFor: Double? = null, var save: Boolean = false)

    val forwardingPayment = ForwardingPayment()

    // The method of a placed order is kept and picked again next time.
    var persistPayment = false

    // The cart's order as the screen opened, with the fee the customer was shown.
    private lateinit var request: OrderRequest

    private val savedMethodKey
        get() = "payment_method_${AppSettings.storeId}"

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        request = CartRepository().orderRequest(AppSettings.storeId)
    }

    override fun onViewReady() {
        super.onViewReady()
        withView { it.resumeAdapter() }
        // The server's answer arrives after the screen is drawn.
        lifecycleScope.launch(Dispatchers.Main) {
            val methods = StoreRepository().paymentMethods(AppSettings.storeId)
            withView { view ->
                view.pauseAdapter()
                view.adapter?.price = view.getAddDocumentViewModel().howMuchIWillPay
                view.adapter?.setMethods(methods)
                val saved = AppPreferences.instance.getString(savedMethodKey)
                methods.firstOrNull { it.id == saved && it.available == true }?.let(::selectPaymentMethod)
            }
        }
    }

    fun selectPaymentMethod(method: PaymentMethod) {
        forwardingPayment.methodId = method.id
        withView { it.adapter?.selectPaymentMethod(method.id?.toLongOrNull()) }
    }

    // "50", "50,00" or "50.00"; anything else asks for no change.
    fun updatePaymentForm(amount: String) {
        forwardingPayment.changeFor = amount.trim().replace(',', '.').toDoubleOrNull()
    }

    fun triggerPlaceOrder() {
        val methodId = forwardingPayment.methodId
            ?: return withView { it.showSnackBar(it.getString(R.string.choose_payment_method)) }
        withView { view ->
            view.binding.recyclerView.isEnabled = false
            view.getFinishOrderViewModel().isEnabledClick.value = false
            view.getFinishOrderViewModel().showProgressBar.value = true
        }
        lifecycleScope.launch(Dispatchers.Main) {
            val result = OrderRepository().placeOrder(request.copy(paymentMethodId = methodId, changeFor = forwardingPayment.changeFor))
            withView { view ->
                view.resetPaymentUi()
                result.onSuccess { order ->
                    CartRepository().clear()
                    if (persistPayment) AppPreferences.instance.putString(savedMethodKey, methodId)
                    view.openOrderDetails(order.orderId ?: 0)
                }.onFailure { answerError(view, it) }
            }
        }
    }

    private fun answerError(view: OfflinePaymentFragment, error: Throwable) {
        val answer = error as? BackendError
        when (answer?.code) {
            Backend.MISSING_FIELDS -> view.showMissingFields(answer.missingFields)
            Backend.DELIVERY_FEE_CHANGED -> {
                // Placing it again accepts the new fee.
                val shown = request.deliveryFee
                request = request.copy(deliveryFee = answer.fee)
                view.showFeeMismatchError(mapOf("description" to view.getString(R.string.delivery_fee_has_changed_to, shown.formatPrice(), answer.fee.formatPrice())))
            }
            else -> view.showErrorDialog(answer?.message?.takeIf { it.isNotBlank() }?.let { mapOf("description" to it) } ?: emptyMap())
        }
    }
}
