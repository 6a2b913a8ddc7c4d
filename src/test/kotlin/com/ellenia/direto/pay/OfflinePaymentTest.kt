/*
 * Robolectric tests of the offline-payment screen in DeliveryActivity. They load the payment
 * methods, pick one, and place the order with the finish button on the footer row. They then
 * follow the screen to the order details or through each refusal: the sheet for missing user
 * fields, the error dialog and the fee-change sheet. The shop is opened before each test and
 * closed after it, and the activity controller is built lazily so it is created after that setup.
 */
package com.ellenia.direto.pay

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.fragments.FillAdditionalUserInfoBottomsheetFragment
import com.ellenia.direto.fragments.GenericDialogFragment
import com.ellenia.direto.fragments.OfflinePaymentFragment
import com.ellenia.direto.fragments.OrderDetailsFragment
import com.ellenia.direto.model.PaymentMethod
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.GenericBottomsheetBuilder
import com.ellenia.homeFood.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class OfflinePaymentTest {

    private val controller by lazy { Robolectric.buildActivity(DeliveryActivity::class.java, screen(OfflinePaymentFragment::class.java)) }
    private val activity get() = controller.get()
    private val list get() = activity.findViewById<RecyclerView>(R.id.recyclerView)!!

    @Before
    fun setUp() = openShop()

    @After
    fun reset() = closeShop()

    /**
     * Fails for a position with no laid-out holder.
     */
    private fun row(position: Int): View = list.findViewHolderForAdapterPosition(position)!!.itemView

    private fun finish() {
        // Row 2 is the footer that holds the finish button.
        row(2).find<View>(R.id.finishButton).performClick()
        settle()
    }

    private fun sheets() = activity.supportFragmentManager.fragments

    @Test
    fun `lists the methods after loading, picks one and opens the placed order's details`() {
        controller.create().start().resume()
        // Before the activity is visible only the loading row (type 0) is present.
        assertEquals(listOf(0), (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) })
        controller.visible()
        settle()
        // Once loaded there are two method rows and a footer.
        assertEquals(listOf(1, 1, 2), (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) })

        row(0).performClick()
        row(1).performClick()
        settle()
        // Picking row 1 unchecks row 0.
        assertEquals(listOf(false, true), (0..1).map { row(it).find<RadioButton>(R.id.radioButton).isChecked })

        finish()
        val details = shadowOf(activity).nextStartedActivity
        assertEquals(OrderDetailsFragment::class.java.name, details.getStringExtra("fragment_name"))
        val shown = Robolectric.buildActivity(DeliveryActivity::class.java, details).setup().get()
        settle()
        val lines = texts(shown.findViewById<View>(R.id.container)!!)
        val id = details.getLongExtra("order_id", 0)
        // The details show the order number, the payment and the R$ 30,00 and R$ 5,00 amounts.
        for (line in listOf("Pedido nº $id", "Pedido realizado com sucesso", "Pagamento na entrega", "Visa", "R$ 30,00", "R$ 5,00"))
            assertTrue(line, line in lines)
    }

    @Test
    fun `the server's refusals open the missing-fields sheet, the error dialog and the fee sheet that places it again`() {
        controller.setup()
        settle()
        row(0).performClick()
        // Clearing the phone makes the order fail with "telephone" as the missing field.
        UserRepository().run { update(user!!.copy(phone = null)) }
        finish()
        val missing = sheets().filterIsInstance<FillAdditionalUserInfoBottomsheetFragment>().single()
        assertEquals(arrayListOf("telephone"), missing.requireArguments().getSerializable("param_missing_fields"))
        missing.dismiss()
        UserRepository().run { update(user!!.copy(phone = "41999990000")) }

        // Change for less than the R$ 35,00 total; the answer has no title of its own.
        row(2).find<View>(R.id.needChange).performClick()
        row(2).find<EditText>(R.id.changeInput).setText("20")
        finish()
        val dialog = ShadowDialog.getLatestDialog()
        // The first two texts are the dialog title and the server's message.
        assertEquals(listOf("Pedido não finalizado", "O troco deve ser para mais de R$ 35,00"), texts(dialog.window!!.decorView).take(2))
        dialog.dismiss()
        // The change amount is cleared so the next attempt is not refused for it again.
        row(2).find<EditText>(R.id.changeInput).setText("")

        // The store's fee rises from 5 to 8, so placing the order asks first.
        putStore(8.0, listOf(PaymentMethod("1", "Dinheiro", code = "MONEY")))
        finish()
        val sheet = sheets().filterIsInstance<GenericDialogFragment>().single()
        assertEquals(listOf("A taxa de entrega mudou", "A taxa de entrega mudou de R$ 5,00 para R$ 8,00.", "Aplicar taxa", "Cancelar"),
            texts(sheet.requireView()))
        // Nothing opens until the new fee is applied.
        assertNull(shadowOf(activity).nextStartedActivity)
        sheet.requireView().find<View>(R.id.positiveButton).performClick()
        settle()
        // Applying the fee removes the sheet's listener, closes the sheet and places the order
        // again, which opens the details.
        assertTrue(GenericBottomsheetBuilder.listeners.isEmpty())
        assertTrue(sheets().none { it is GenericDialogFragment })
        assertEquals(OrderDetailsFragment::class.java.name, shadowOf(activity).nextStartedActivity.getStringExtra("fragment_name"))

        // An answer that comes after the screen is gone shows nothing.
        OfflinePaymentFragment().showErrorDialog(emptyMap())
    }
}
