/*
 * Tests the cart screen end to end through Robolectric. It covers totals and undo in the store's
 * cart tab, applying and removing vouchers, a launch voucher the cart does not reach, a closed
 * store, unavailable items and the empty cart. Each test fills the cart through CartRepository,
 * opens the screen in an activity, drives the main looper with idle() and reads the binding's
 * views. The cart, listeners, backend data and store id outlive a test, so reset() restores them
 * after each one.
 */
package com.ellenia.direto.cart

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.EditCartFragment
import com.ellenia.direto.fragments.GenericDialogFragment
import com.ellenia.direto.fragments.ItemErrorDialogFragment
import com.ellenia.direto.fragments.OfflinePaymentFragment
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.fragments.StoreParentFragment
import com.ellenia.direto.holders.EditCartViewHolder
import com.ellenia.direto.model.entity.RewardInfo
import com.ellenia.direto.pay.texts
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.GenericBottomsheetBuilder
import com.ellenia.homeFood.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ReviewOrderTest {

    /**
     * The cart's contents live outside this object: the items added here are the ones the opened
     * screens show.
     */
    private val cart = CartRepository()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun reset() {
        // Each step undoes shared state a test changed. Without these steps, the next test would
        // start with an old cart, stale listeners, changed data or a leftover store id.
        cart.clear()
        GenericBottomsheetBuilder.listeners.clear()
        Backend.reset()
        AppSettings.storeId = 0
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Searches every store's categories for the item; first() throws if no item has that id, which
     * fails the test.
     */
    private fun menuItem(id: Long) = Backend.stores.flatMap { store -> store.categories.flatMap { it.items } }.first { it.id == id }

    /**
     * Adds the pizza item once with its first flavour; !! fails the test if the item has no pizza
     * data.
     */
    private fun addPizza() = menuItem(101).let { cart.add(it, 1, listOf(it.pizza!!.flavours[0])) }

    private fun openCart(store: String): ReviewOrderFragment {
        // The store_encoded extra picks the store whose cart is shown.
        val intent = Intent(app, DeliveryActivity::class.java).putExtra("fragment_name", ReviewOrderFragment::class.java.name).putExtra("store_encoded", store)
        val activity = Robolectric.buildActivity(DeliveryActivity::class.java, intent).setup().get()
        idle()
        return activity.supportFragmentManager.findFragmentById(R.id.container) as ReviewOrderFragment
    }

    /**
     * The snackbar is laid out inside the coordinator layout; requireViewById throws if it is not
     * showing.
     */
    private fun snackbar(fragment: ReviewOrderFragment, id: Int) = fragment.binding!!.coordinatorLayout.requireViewById<TextView>(id)

    @Test
    fun `the cart tab shows the totals of two items, and an item removed in "Editar carrinho" comes back with undo`() {
        addPizza()
        menuItem(111).let { cart.add(it, 2, listOf(it.options!![0].options[0])) }
        // Opens the store itself and switches to the cart tab, so the cart screen is in the parent
        // fragment's child manager, not the activity's.
        val controller = Robolectric.buildActivity(StoreActivity::class.java, IntentsFactory.storeIntent(app, "bella-pizza-centro", null)).setup()
        val parent = controller.get().supportFragmentManager.findFragmentById(R.id.container) as StoreParentFragment
        parent.binding.bottomNavigation.selectedItemId = R.id.tabCart
        idle()
        val fragment = parent.childFragmentManager.findFragmentById(R.id.storeContent) as ReviewOrderFragment
        val views = fragment.binding!!
        // Removing the pizza later leaves 12,00, so the pizza costs 45,00 and the two drinks
        // 12,00. That gives 45 + 12 = 57,00, and adding the 5,00 delivery fee gives 62,00.
        assertEquals("R$ 57,00", views.layoutOrderSummary.subtotalValue.text.toString())
        assertEquals("R$ 62,00", views.layoutOrderSummary.totalValue.text.toString())
        assertEquals("R$ 5,00", views.layoutOrderSummary.deliveryFeeValue.text.toString())
        assertEquals("Em 30-45 min \u2022 R$ 5,00", views.layoutChangeSchedule.scheduleText.text.toString())
        assertEquals("Avançar", views.floatingBottomButton.finishButtonLabel.text.toString())
        assertEquals(71, views.freeDeliveryProgress.progressBar.progress)

        views.layoutOrderSummary.secondaryLink.performClick()
        idle()
        val sheet = fragment.childFragmentManager.fragments.filterIsInstance<EditCartFragment>().single()
        val lines = sheet.requireView().findViewById<RecyclerView>(R.id.list)!!
        // findViewHolderForAdapterPosition only finds rows already laid out, which the idle above
        // allows; the rows follow the order in which the items were added.
        val rows = (0 until lines.adapter!!.itemCount).map { lines.findViewHolderForAdapterPosition(it) as EditCartViewHolder }
        assertEquals(listOf("1x Pizza grande", "2x Refrigerante lata"), rows.map { it.itemBinding.itemName.text.toString() })
        // Removing the pizza also closes the edit sheet.
        rows[0].itemBinding.removeButton.performClick()
        idle()
        assertTrue(fragment.childFragmentManager.fragments.none { it is EditCartFragment })
        // The total is 12,00 + 5,00 fee = 17,00. The 12,00 subtotal is under the 20,00 minimum, so
        // the button shows the minimum-order message.
        assertEquals("R$ 12,00", views.layoutOrderSummary.subtotalValue.text.toString())
        assertEquals("R$ 17,00", views.layoutOrderSummary.totalValue.text.toString())
        assertEquals("Item removido do carrinho", snackbar(fragment, com.google.android.material.R.id.snackbar_text).text.toString())
        assertEquals("Pedido mínimo de R$ 20,00", views.floatingBottomButton.finishButtonLabel.text.toString())
        // Undo restores the removed item ahead of the drink, which brings back the first totals
        // and label.
        snackbar(fragment, com.google.android.material.R.id.snackbar_action).performClick()
        idle()
        assertEquals(listOf(101L, 111L), cart.items().map { it.menuItem.id })
        assertEquals("R$ 57,00", views.layoutOrderSummary.subtotalValue.text.toString())
        assertEquals("R$ 62,00", views.layoutOrderSummary.totalValue.text.toString())
        assertEquals("Avançar", views.floatingBottomButton.finishButtonLabel.text.toString())
    }

    @Test
    fun `a voucher shows its discount, removing it resets the voucher view, and a refused code says why`() {
        addPizza()
        val fragment = openCart("bella-pizza-centro")
        val vouchers = fragment.binding!!.layoutAddVouchersOrRewards
        val summary = fragment.binding!!.layoutOrderSummary
        // The voucher takes 5,00 off the 45,00 pizza: 45 - 5 + 5 fee = 45,00 total.
        fragment.presenter.applyPromotion(RewardInfo.Promotion.Voucher, "pizza5", false)
        assertEquals("Cupom aplicado", vouchers.titleText.text.toString())
        assertEquals("- R$ 5,00", summary.discountValue.text.toString())
        assertEquals(View.VISIBLE, summary.discountValue.visibility)
        assertEquals("R$ 45,00", summary.totalValue.text.toString())

        // Tapping the applied voucher removes it from the cart, and the total goes back to 45 + 5
        // = 50,00.
        vouchers.voucherContainer.performClick()
        assertNull(cart.cart().promotion)
        assertEquals(listOf("Cupom", "Adicionar"), texts(vouchers.root))
        assertEquals(View.GONE, summary.discountValue.visibility)
        assertEquals("R$ 50,00", summary.totalValue.text.toString())

        // A refused code explains why in a snackbar and leaves no promotion on the cart.
        fragment.presenter.applyPromotion(RewardInfo.Promotion.Voucher, "NOPE", false)
        idle()
        assertEquals("Cupom inválido para esta loja", snackbar(fragment, com.google.android.material.R.id.snackbar_text).text.toString())
        assertNull(cart.cart().promotion)
    }

    @Test
    fun `a launch voucher the cart does not reach warns at checkout, and continuing opens payment without it`() {
        // The cart holds four drinks for takeout. The voucher arrives through the voucher_code
        // extra with no fragment_name, and the activity still shows the cart screen.
        menuItem(111).let { cart.add(it, 4, listOf(it.options!![0].options[0])) }
        cart.edit { takeout = true }
        val intent = Intent(app, DeliveryActivity::class.java).putExtra("store_encoded", "bella-pizza-centro").putExtra("voucher_code", "PIZZA5")
        val activity = Robolectric.buildActivity(DeliveryActivity::class.java, intent).setup().get()
        idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as ReviewOrderFragment
        assertEquals("Cupom aplicado", fragment.binding!!.layoutAddVouchersOrRewards.titleText.text.toString())
        // The voucher shows as applied but has no discount line.
        assertEquals(View.GONE, fragment.binding!!.layoutOrderSummary.discountValue.visibility)

        fragment.binding!!.floatingBottomButton.finishButton.performClick()
        idle()
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<GenericDialogFragment>().single()
        assertEquals(app.getString(R.string.hey_your_voucher_was_not_applied), sheet.requireArguments().getString("title"))
        // Continuing past the warning opens payment.
        sheet.binding.positiveButton.performClick()
        idle()
        val payment = shadowOf(activity).nextStartedActivity
        assertEquals(OfflinePaymentFragment::class.java.name, payment.getStringExtra("fragment_name"))
        // The order request that goes on to payment is built without the voucher.
        assertNull(cart.orderRequest(1).voucherCode)
    }

    @Test
    fun `checkout of a closed store shows the closed-store sheet`() {
        // Replaces the backend's clock with one fixed moment, at which this store is closed.
        Backend.now = { Calendar.getInstance().apply { set(2026, Calendar.DECEMBER, 13, 12, 0) } }
        cart.add(menuItem(122), 1)
        val fragment = openCart("adega-bella")
        fragment.binding!!.floatingBottomButton.finishButton.performClick()
        idle()
        // The sheet is in the parent fragment manager, not in the cart screen's own.
        val sheet = fragment.parentFragmentManager.fragments.filterIsInstance<GenericDialogFragment>().single()
        assertEquals(app.getString(R.string.store_unavailable_now), sheet.requireArguments().getString("title"))
        assertEquals("", sheet.requireArguments().getString("negative"))
        // The device's clock picks the day; every opening of this store is at 10:00.
        assertTrue(Regex("A loja está fechada\\. Próxima abertura: (hoje|amanhã|segunda-feira) às 10:00\\.")
            .matches(sheet.requireArguments().getString("description")!!))
    }

    @Test
    fun `an unavailable item blocks the finish button and checkout shows the item-error sheet, an empty cart shows its empty view`() {
        cart.add(menuItem(112), 1)
        val fragment = openCart("bella-pizza-centro")
        val button = fragment.binding!!.floatingBottomButton
        assertEquals("Itens indisponíveis", button.finishButtonLabel.text.toString())
        // With an unavailable item the button is not clickable, so the test starts checkout by
        // calling onCheckout directly.
        assertFalse(button.finishButton.isClickable)
        fragment.onCheckout()
        idle()
        val sheet = fragment.childFragmentManager.fragments.filterIsInstance<ItemErrorDialogFragment>().single()
        // The item-error sheet names the unavailable item in its message argument.
        assertEquals("Suco natural", sheet.requireArguments().getString("message"))

        cart.clear()
        // A new cart screen opened on the empty cart shows the empty view instead of the scroll
        // content.
        val empty = openCart("bella-pizza-centro").binding!!
        assertEquals(View.VISIBLE, empty.emptyView.visibility)
        assertEquals(View.GONE, empty.scrollView.visibility)
    }
}
