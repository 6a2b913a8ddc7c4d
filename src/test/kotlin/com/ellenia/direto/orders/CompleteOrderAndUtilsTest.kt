package com.ellenia.direto.orders

import android.os.Parcel
import android.text.Spanned
import com.ellenia.direto.model.CompleteOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.ExtraPaymentData
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.LoyaltyProgram
import com.ellenia.direto.model.entity.Voucher
import com.ellenia.direto.utils.ClickSpan
import com.ellenia.direto.utils.Utils
import com.ellenia.homeFood.R
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CompleteOrderAndUtilsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun completeOrderSurvivesParcelAndNamesPaymentAndVoucher() {
        val order = CompleteOrder(orderId = 9, status = "APPROVED", total = 52.5, isDeleted = null, storesId = 2, cancelledByUser = true,
                                  subtotalDouble = 50.0, notes = "Sem cebola", payment = "Vale", paymentData = ExtraPaymentData(60.0),
                                  paymentEncoded = "visa_card", split = 2, canBeRepeated = false,
                                  address = Address(street = "Rua A", number = "10", deliveryFee = Address.DeliveryFee(5.0)),
                                  loyaltyProgram = LoyaltyProgram("FIEL"), voucher = Voucher("OFF10", percentage = 10.0),
                                  items = listOf(Item(1, "Pizza", price = 40.0, quantity = 1), Item(2, "Suco", options = emptyList())))
        val parcel = Parcel.obtain()
        order.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals(order, CompleteOrder.CREATOR.createFromParcel(parcel))

        assertEquals(app.getString(R.string.pay_visa_name), order.paymentName)
        assertEquals("Vale", CompleteOrder(payment = "Vale", paymentEncoded = "cheque").paymentName)
        assertEquals("OFF10", order.voucherCode)
        assertEquals("FIEL", CompleteOrder(loyaltyProgram = LoyaltyProgram("FIEL"), memberGetMember = Voucher("AMIGO")).voucherCode)
        assertEquals("AMIGO", CompleteOrder(memberGetMember = Voucher("AMIGO")).voucherCode)
    }

    @Test
    fun nestedDataFlattensToDocumentedKeys() {
        val nested = mapOf<String, Any>("student" to mapOf("age" to 1, "gradeBySubject" to mapOf("math" to 2, "physics" to 1)))
        assertEquals(mapOf("student[age]" to 1, "student[gradeBySubject][math]" to 2, "student[gradeBySubject][physics]" to 1),
                     Utils.flattenMap(null, nested).toMap())

        val json = JsonParser.parseString("""{"a": {"b": 1, "c": {"d": true}}, "e": "x"}""")
        assertEquals(mapOf("a" to mapOf("b" to "1", "c" to mapOf("d" to "true")), "e" to "x"), Utils.jsonToMap(json))
    }

    @Test
    fun clickableSpanCoversFirstOccurrenceOrIsNull() {
        var clicked = false
        val text = Utils.createClickableSpan("Read terms and terms", "terms") { clicked = true }
        val span = text.getSpans(0, text.length, ClickSpan::class.java).single()
        assertEquals(listOf(5, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE), listOf(text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span)))
        span.onClick(android.view.View(app))
        assertEquals(true, clicked)
        assertNull(Utils.createClickableSpan("Read terms", "privacy") {})
    }
}
