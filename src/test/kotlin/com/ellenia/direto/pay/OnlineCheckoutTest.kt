/*
 * Drives the online checkout screen under Robolectric, with a card serialized by Gson into the
 * launch intent, and checks both outcomes the backend gives for a card number. openShop before
 * each test and closeShop after it build and clear the store, customer and cart. pay launches the
 * screen and settles the main looper before returning, and every assertion depends on that. An
 * approved card leads to a toast and the order details screen. A refused card leads to an error
 * sheet that offers payment on delivery or cancelling.
 */
package com.ellenia.direto.pay

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.fragments.OfflinePaymentFragment
import com.ellenia.direto.fragments.OnlineCheckoutFragment
import com.ellenia.direto.fragments.OnlineErrorFragment
import com.ellenia.direto.fragments.OrderDetailsFragment
import com.ellenia.direto.model.Card
import com.ellenia.homeFood.R
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OnlineCheckoutTest {

    @Before
    fun setUp() = openShop()

    @After
    fun reset() = closeShop()

    /**
     * Expiry and CVV are fixed, so the card number is the only thing that differs between tests.
     */
    private fun pay(number: String): DeliveryActivity {
        val card = Card(cardNumber = number, cardExpiryMonth = "12", cardExpiryYear = "2099", cvv = "123")
        val activity = Robolectric.buildActivity(DeliveryActivity::class.java,
            screen(OnlineCheckoutFragment::class.java).putExtra("card", Gson().toJson(card))).setup().get()
        settle()
        return activity
    }

    /**
     * The error sheet is a child fragment of the fragment in the container, so it is looked up in
     * that fragment's child manager. An empty list means no sheet is showing.
     */
    private fun sheet(activity: DeliveryActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager.fragments.filterIsInstance<OnlineErrorFragment>()

    @Test
    fun `a paid order shows the GIF and a toast, then opens its details`() {
        val activity = pay("4111111111111111")
        val loader = activity.findViewById<ImageView>(R.id.processingLoader)!!
        // Glide keeps the request it was asked for on the view; it decodes on its own threads.
        val request = loader.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString()
        // Only the tail of the request's string form is compared: it names the raw GIF resource as
        // the model and GifDrawable as the transcode class.
        assertTrue(request.endsWith("[model=${R.raw.processing_payment_loader}, transcodeClass=${GifDrawable::class.java}]"))
        assertEquals("Pagamento aprovado!", ShadowToast.getTextOfLatestToast())
        assertEquals(OrderDetailsFragment::class.java.name, shadowOf(activity).nextStartedActivity.getStringExtra("fragment_name"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun `a refused payment opens the error sheet, back stays, cancel leaves`() {
        val activity = pay("4000000000000002")
        // single fails the test if the refusal opened no sheet or more than one.
        val sheet = sheet(activity).single()
        assertEquals(listOf("Pagamento recusado", "Pagamento recusado pelo emissor do cartão", "Pagar na entrega", "Cancelar"),
            texts(sheet.dialog!!.window!!.decorView))
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)
        sheet.dialog!!.findViewById<View>(R.id.buttonCancel)!!.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun `accepting the refusal closes the sheet and pays on delivery instead`() {
        val activity = pay("4000000000000002")
        sheet(activity).single().dialog!!.findViewById<View>(R.id.buttonAccept)!!.performClick()
        // settle runs the dismissal and the start of the next screen before the sheet list is
        // checked again.
        settle()
        assertTrue(sheet(activity).isEmpty())
        assertEquals(OfflinePaymentFragment::class.java.name, shadowOf(activity).nextStartedActivity.getStringExtra("fragment_name"))
    }
}
