/*
 * Robolectric tests for the pieces that make up order screens. The row view models each take an
 * OrderData value and expose texts and flags as LiveData, which the tests read after idling the
 * main looper. The tests also round-trip CompleteOrder through a Parcel and check its derived
 * payment name and voucher code. Further tests cover the map, JSON and clickable-span helpers in
 * Utils, and how the loyalty row draws its progress bar.
 */
package com.ellenia.direto.orders

import android.os.Looper
import android.os.Parcel
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.holders.LoyaltyViewHolder
import com.ellenia.direto.holders.viewmodel.*
import com.ellenia.direto.interfaces.BasicOrder.StatusType
import com.ellenia.direto.model.CompleteOrder
import com.ellenia.direto.model.ScheduleDate
import com.ellenia.direto.model.entity.*
import com.ellenia.direto.utils.ClickSpan
import com.ellenia.direto.utils.Utils
import com.ellenia.direto.viewmodel.LoyaltyViewModel
import com.ellenia.direto.viewmodel.OrderStatusAddressViewModel.AddressType
import com.ellenia.direto.viewmodel.SchedulerViewModel
import com.ellenia.direto.viewmodel.data.OrderData
import com.ellenia.direto.widgets.DoubleProgressBar
import com.ellenia.homeFood.R
import com.google.gson.JsonParser
import java.util.Calendar
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OrderRowsTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Formats a string resource, so expected texts follow the app's resources.
     */
    private fun s(id: Int, vararg args: Any) = app.getString(id, *args)
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Builds the status row from positional OrderData fields, with the third one always false. It
     * idles the main looper so the values the view model posts are set before the test reads them.
     */
    private fun status(type: StatusType, reason: String? = null, takeout: Boolean = false, online: Boolean = false, pix: Boolean = false,
                       time: String? = null, address: Address? = null) =
        OrderStatusViewModel(OrderData.OrderStatus(type, takeout, false, online, pix, time, reason, address), null).also { idle() }

    // title, subtitle, detail, isOrderActive, isOrderClosed
    private fun OrderStatusViewModel.texts() =
        listOf(title.value?.toString(), subtitle.value?.toString(), detail.value?.toString(), isOrderActive.value, isOrderClosed.value)

    @Test
    fun eachStatusGivesItsTitleDetailAndFlags() {
        val approved = status(StatusType.APPROVED, time = "2024-05-01T12:30:00", address = Address(street = "Rua A", number = "10", city = "Curitiba"))
        // The detail joins the delivery label, the time of day from the ISO date and the reference
        // note with blank lines between them.
        assertEquals(listOf(s(R.string.approved_order), null, "${s(R.string.delivery_estimated_time)}\n12:30\n\n${s(R.string.estimated_time_only_for_reference)}", true, false),
                     approved.texts())
        // Street, number and city are joined as "Rua A, 10 - Curitiba".
        assertEquals(AddressType.Delivery to "Rua A, 10 - Curitiba", approved.addressType.value to approved.addressText.value)
        // A takeout order that is completed reads as withdrawn and is neither active nor closed.
        assertEquals(listOf(s(R.string.your_order_was_withdrawn), null, null, false, false), status(StatusType.COMPLETED, takeout = true).texts())
        // The refusal reason sits between the two fixed paragraphs.
        assertEquals(listOf(s(R.string.rejected_order), null,
                            "${s(R.string.at_the_moment_your_order_can_not_be_fulfilled_for_the_following_reason)}\n\nSem entregador\n\n${s(R.string.but_do_not_worry_we_will_call_you)}", false, false),
                     status(StatusType.REFUSED, "Sem entregador", online = true, pix = true).texts())
        assertEquals(listOf(s(R.string.canceled_order), null, "${s(R.string.order_canceled_description)} ${s(R.string.but_do_not_worry_the_charged_value_will_be_canceled)}", false, false),
                     status(StatusType.values()[9], online = true).texts())
        assertEquals(listOf(s(R.string.status_payment_not_done), s(R.string.pix_code_expired_and_no_payment_detected), s(R.string.try_again_if_you_want_to_buy), false, true),
                     status(StatusType.values()[12], pix = true).texts())
    }

    @Test
    fun footerIdPaymentAndDateRowsGiveTheirTexts() {
        val footer = OrderFooterViewModel(OrderData.OrderFooter(40.0, 5.0, discount = 10.0, observation = "Sem cebola", couponCode = "OFF10"))
        // The discount is shown with a leading minus, and all three flags are true for this
        // footer.
        assertEquals(listOf("R$ 40,00", "R$ 5,00", "- R$ 10,00", s(R.string.observation, "Sem cebola"), true, true, true),
                     footer.run { listOf(subtotal.value, deliveryFee.value, discount.value, observation.value, hasDiscount.value, hasCoupon.value, isNotPaid.value) })
        assertEquals(s(R.string.order_number, "1234"), OrderIdViewModel(OrderData.OrderId(1234)).orderNumber.value)

        val payment = OrderPaymentMethodViewModel(OrderData.OrderPaymentMethod("Visa", "4242", paidThroughApp = true, amount = 20.0, split = 3))
        idle()
        // The installment text joins "3x", "interest free" in lower case and the amount "R$
        // 20,00".
        assertEquals(listOf(s(R.string.card_payment_method, "Visa", "4242"), s(R.string.paid_through_app),
                            s(R.string.x_y_z, s(R.string.x_times, 3), s(R.string.interest_free).lowercase(), "R$ 20,00")),
                     payment.run { listOf(paymentText.value, paymentTypeText.value, installmentText.value) })

        // March 5, 2030 falls on a Tuesday, which the date row shows as "Terça-feira".
        val day = ScheduleDate.Day(Calendar.getInstance().apply { set(2030, Calendar.MARCH, 5) })
        val date = SchedulerDateViewModel(ScheduleDate(day, true), SchedulerViewModel())
        assertEquals(listOf("5 mar", "Terça-feira", true), listOf(date.monthDayText.value, date.dayLabel.value, date.isAvailable.value))
    }

    @Test
    fun completeOrderSurvivesParcelAndNamesPaymentAndVoucher() {
        val order = CompleteOrder(orderId = 9, status = "APPROVED", total = 52.5, isDeleted = null, storesId = 2, cancelledByUser = true,
                                  subtotalDouble = 50.0, notes = "Sem cebola", payment = "Vale", paymentData = ExtraPaymentData(60.0),
                                  paymentEncoded = "visa_card", split = 2, address = Address(street = "Rua A", deliveryFee = Address.DeliveryFee(5.0)),
                                  loyaltyProgram = LoyaltyProgram("FIEL"), voucher = Voucher("OFF10", percentage = 10.0),
                                  items = listOf(Item(1, "Pizza", price = 40.0, quantity = 1), Item(2, "Suco", options = emptyList())))
        val parcel = Parcel.obtain()
        order.writeToParcel(parcel, 0)
        // Reading must start from the beginning of the parcel; without this rewind the read would
        // start at the end of the written data.
        parcel.setDataPosition(0)
        // Equality covers every field set above, so any field not written or not read breaks this
        // check.
        assertEquals(order, CompleteOrder.CREATOR.createFromParcel(parcel))

        // A known encoded payment maps to a string resource.
        assertEquals(s(R.string.pay_visa_name), order.paymentName)
        // An unknown code falls back to the payment text.
        assertEquals("Vale", CompleteOrder(payment = "Vale", paymentEncoded = "cheque").paymentName)
        assertEquals("OFF10", order.voucherCode)
        // With no voucher, the loyalty program's code wins over member-get-member, and
        // member-get-member is used only when it is alone.
        assertEquals("FIEL", CompleteOrder(loyaltyProgram = LoyaltyProgram("FIEL"), memberGetMember = Voucher("AMIGO")).voucherCode)
        assertEquals("AMIGO", CompleteOrder(memberGetMember = Voucher("AMIGO")).voucherCode)
    }

    @Test
    fun utilsFlattenMapsAndSpanText() {
        val nested = mapOf<String, Any>("student" to mapOf("age" to 1, "gradeBySubject" to mapOf("math" to 2, "physics" to 1)))
        // Nested keys become bracketed paths such as student[gradeBySubject][math].
        assertEquals(mapOf("student[age]" to 1, "student[gradeBySubject][math]" to 2, "student[gradeBySubject][physics]" to 1),
                     Utils.flattenMap(null, nested).toMap())
        // JSON numbers and booleans come back as strings, and nested objects become nested maps.
        assertEquals(mapOf("a" to mapOf("b" to "1", "c" to mapOf("d" to "true")), "e" to "x"),
                     Utils.jsonToMap(JsonParser.parseString("""{"a": {"b": 1, "c": {"d": true}}, "e": "x"}""")))

        val text = Utils.createClickableSpan("Read terms and terms", "terms") {}
        val span = text.getSpans(0, text.length, ClickSpan::class.java).single()
        // Only the first "terms" is spanned, at characters 5 to 10.
        assertEquals(5 to 10, text.getSpanStart(span) to text.getSpanEnd(span))
        // A missing word gives null rather than plain text.
        assertNull(Utils.createClickableSpan("Read terms", "privacy") {})
    }

    @Test
    fun loyaltyRowDrawsItsProgressOncePerUpdate() {
        // The activity only provides a themed context for inflating the row.
        val activity = Robolectric.buildActivity(DeliveryActivity::class.java, IntentsFactory.ordersIntent(app, false)).setup().get()
        val holder = LoyaltyViewHolder.create(FrameLayout(activity))
        val viewModel = LoyaltyViewModel()
        holder.bind(viewModel)
        viewModel.progressData.value = DoubleProgressBar.ProgressData(10, 3, 5)
        viewModel.progressData.value = DoubleProgressBar.ProgressData(10, 6, 9)
        val bar = holder.itemView.findViewById<DoubleProgressBar>(R.id.progressBar)!!
        // The weights come from the last update alone, not from both updates.
        assertEquals(listOf(6f, 3f), bar.progressViews.map { (it.layoutParams as LinearLayout.LayoutParams).weight })
    }
}
