package com.ellenia.direto.orders

import android.os.Looper
import com.ellenia.direto.holders.viewmodel.OrderFooterViewModel
import com.ellenia.direto.holders.viewmodel.OrderIdViewModel
import com.ellenia.direto.holders.viewmodel.OrderPaymentMethodViewModel
import com.ellenia.direto.holders.viewmodel.OrderStatusViewModel
import com.ellenia.direto.interfaces.BasicOrder.StatusType
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.viewmodel.OrderStatusAddressViewModel.AddressType
import com.ellenia.direto.viewmodel.data.OrderData
import com.ellenia.homeFood.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OrderRowsTest {

    private val app = RuntimeEnvironment.getApplication()
    private fun s(id: Int, vararg args: Any) = app.getString(id, *args)

    private fun status(status: OrderData.OrderStatus) =
        OrderStatusViewModel(status, null).also { shadowOf(Looper.getMainLooper()).idle() }

    private fun OrderStatusViewModel.flags() = listOf(isOrderActive.value, isOrderClosed.value)

    @Test
    fun eachStatusGivesItsTitleDetailAndFlags() {
        val address = Address(street = "Rua A", number = "10", neighborhood = "Centro", city = "Curitiba")
        val approved = status(OrderData.OrderStatus(StatusType.APPROVED, estimatedTime = "2024-05-01T12:30:00", deliveryAddress = address))
        assertEquals(s(R.string.approved_order), approved.title.value)
        assertEquals(listOf(s(R.string.delivery_estimated_time), "12:30", "", s(R.string.estimated_time_only_for_reference)),
                     approved.detail.value.toString().split("\n"))
        assertEquals(AddressType.Delivery, approved.addressType.value)
        assertEquals("Rua A, 10 - Centro, Curitiba", approved.addressText.value)
        assertEquals(listOf(true, false), approved.flags())

        val delivered = status(OrderData.OrderStatus(StatusType.COMPLETED, isTakeout = true))
        assertEquals(s(R.string.your_order_was_withdrawn), delivered.title.value)
        assertNull(delivered.detail.value)
        assertNotNull(delivered.statusIcon.value)
        assertEquals(listOf(false, false), delivered.flags())

        val rejected = status(OrderData.OrderStatus(StatusType.REFUSED, rejectionReason = "Sem entregador", isPix = true, isOnlinePayment = true))
        assertEquals(s(R.string.rejected_order), rejected.title.value.toString())
        assertEquals(listOf(s(R.string.at_the_moment_your_order_can_not_be_fulfilled_for_the_following_reason), "Sem entregador",
                            s(R.string.but_do_not_worry_we_will_call_you)), rejected.detail.value.toString().split("\n\n"))
        assertEquals(listOf(false, false), rejected.flags())

        val canceled = status(OrderData.OrderStatus(StatusType.values()[9], isOnlinePayment = true))
        assertEquals(s(R.string.canceled_order), canceled.title.value.toString())
        assertEquals(s(R.string.order_canceled_description) + " " + s(R.string.but_do_not_worry_the_charged_value_will_be_canceled),
                     canceled.detail.value.toString())
        assertEquals(listOf(false, false), canceled.flags())

        val expiredPix = status(OrderData.OrderStatus(StatusType.values()[12], isPix = true))
        assertEquals(s(R.string.status_payment_not_done), expiredPix.title.value.toString())
        assertEquals(s(R.string.pix_code_expired_and_no_payment_detected), expiredPix.subtitle.value.toString())
        assertEquals(s(R.string.try_again_if_you_want_to_buy), expiredPix.detail.value.toString())
        assertEquals(listOf(false, true), expiredPix.flags())
    }

    @Test
    fun footerIdAndPaymentRowsGiveTheirTexts() {
        val footer = OrderFooterViewModel(OrderData.OrderFooter(40.0, 5.0, discount = 10.0, observation = "Sem cebola", couponCode = "OFF10"))
        assertEquals(listOf("R$ 40,00", "R$ 5,00", "- R$ 10,00", s(R.string.observation, "Sem cebola")),
                     listOf(footer.subtotal.value, footer.deliveryFee.value, footer.discount.value, footer.observation.value))
        assertEquals(listOf(true, true, true), listOf(footer.hasDiscount.value, footer.hasCoupon.value, footer.isNotPaid.value))

        assertEquals(s(R.string.order_number, "1234"), OrderIdViewModel(OrderData.OrderId(1234)).orderNumber.value)

        val payment = OrderPaymentMethodViewModel(OrderData.OrderPaymentMethod("Visa", "4242", paidThroughApp = true, amount = 20.0, split = 3))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(s(R.string.card_payment_method, "Visa", "4242"), payment.paymentText.value)
        assertEquals(s(R.string.paid_through_app), payment.paymentTypeText.value)
        assertEquals(s(R.string.x_y_z, s(R.string.x_times, 3), s(R.string.interest_free).lowercase(), "R$ 20,00"), payment.installmentText.value)
    }
}
