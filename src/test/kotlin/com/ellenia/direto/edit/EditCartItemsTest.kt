/*
 * Robolectric tests for changing cart lines after they were added. They open the cart review in
 * DeliveryActivity, open its edit-cart sheet, and follow each edit into ItemOptionsActivity or
 * PizzaItemsFragment. They also cover the sheet that checkout shows for an unavailable item. Each
 * test seeds lines through a CartRepository, drives the screens by clicking views and idles the
 * main looper so queued work runs. It then checks the saved lines through the same repository, so
 * the screens' saves must be visible there. Backend data and AppSettings.storeId persist between
 * tests, so both are cleared after each one.
 */
package com.ellenia.direto.edit

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.base.ItemOptionsActivity
import com.ellenia.direto.fragments.AddressAndScheduleBottomsheetFragment
import com.ellenia.direto.fragments.EditCartFragment
import com.ellenia.direto.fragments.ItemErrorDialogFragment
import com.ellenia.direto.fragments.PizzaItemsFragment
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.holders.EditCartViewHolder
import com.ellenia.direto.holders.ItemViewHolder
import com.ellenia.direto.holders.OptionViewHolder
import com.ellenia.direto.holders.RowsAdapter
import com.ellenia.direto.model.BusinessHour
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.homeFood.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EditCartItemsTest {

    /**
     * Seeds lines before a screen opens and reads back what the screens saved.
     */
    private val cart = CartRepository()
    private val app = RuntimeEnvironment.getApplication()
    private val bacon = Item(401, "Bacon", price = 4.0)
    private val egg = Item(402, "Ovo", price = 2.0)
    /**
     * Unavailable, so the second test expects its row to ignore both the row tap and the increase
     * button.
     */
    private val cheese = Item(403, "Cheddar", price = 3.0, available = false)
    /**
     * Two picks fill this option group: in the second test the egg row turns disabled once bacon
     * reaches 2. Prices add per unit, for example 15 + 4 (bacon) + 2 (egg) = 21.
     */
    private val burger = Item(901, "Burger", price = 15.0, options = listOf(Item.OptionGroup(0, 2, listOf(bacon, egg, cheese))))

    @After
    fun reset() {
        // Stores, orders and the store id outlive a single test, so they are cleared here before
        // the next test starts.
        Backend.reset()
        AppSettings.storeId = 0
    }

    /**
     * Runs every task queued on the paused main looper, such as fragment transactions and posted
     * LiveData values; assertions made before this would see the old state.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Registers store 9 under the slug "burger", with a business hour for each of the seven days
     * and a single category holding the burger; cartScreen needs it.
     */
    private fun addBurgerStore() {
        Backend.stores += Store(9, "burger", "Burger", businessHours = (1..7).map { BusinessHour(it) },
                                categories = listOf(Store.Category("Lanches", listOf(burger))))
    }

    /**
     * Searches every backend store for the item; ids 101 and 112 come from the backend's preset
     * stores, and an unknown id throws.
     */
    private fun menuItem(id: Long) = Backend.stores.flatMap { store -> store.categories.flatMap { it.items } }.first { it.id == id }

    /**
     * setup() takes the activity through create, start, resume and visible. The fragment in
     * R.id.container is what the intent's extras asked for, and the call fails if there is none.
     */
    private fun open(intent: Intent): Pair<Activity, Fragment> {
        val activity = Robolectric.buildActivity(DeliveryActivity::class.java, intent).setup().get()
        idle()
        return activity to activity.supportFragmentManager.findFragmentById(R.id.container)!!
    }

    /**
     * Maps each adapter position to its laid-out holder; a position with no holder or a holder of
     * another type fails the cast.
     */
    private inline fun <reified H> rows(fragment: Fragment): List<H> {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.list)!!
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it) as H }
    }

    /**
     * Opens the review-order screen for the store slug "burger", so addBurgerStore must run first.
     */
    private fun cartScreen(): Pair<Activity, ReviewOrderFragment> = open(Intent(app, DeliveryActivity::class.java)
        .putExtra("fragment_name", ReviewOrderFragment::class.java.name).putExtra("store_encoded", "burger"))
        .let { it.first to it.second as ReviewOrderFragment }

    // The "Editar carrinho" sheet of the cart, and its rows.
    private fun editCart(review: ReviewOrderFragment): List<EditCartViewHolder> {
        // The summary's secondary link adds EditCartFragment as a child of the review fragment;
        // single() fails if none or several are attached.
        review.binding!!.layoutOrderSummary.secondaryLink.performClick()
        idle()
        return rows(review.childFragmentManager.fragments.filterIsInstance<EditCartFragment>().single())
    }

    @Test
    fun `an option raised in ItemOptionsFragment is saved with RESULT_OK and the cart shows the new price`() {
        addBurgerStore()
        val line = cart.add(burger, 2)
        val (cartActivity, review) = cartScreen()
        // The edit icon on the only line starts ItemOptionsActivity for a result, which
        // Robolectric records instead of launching.
        editCart(review).single().itemBinding.editIcon.performClick()
        val started = shadowOf(cartActivity).nextStartedActivityForResult
        assertEquals(ItemOptionsActivity::class.java.name, started.intent.component!!.className)

        // The recorded intent is launched by hand to reach the options screen.
        val controller = Robolectric.buildActivity(ItemOptionsActivity::class.java, started.intent).setup()
        idle()
        val fragment = controller.get().supportFragmentManager.findFragmentById(R.id.container)!!
        // Row 0 is bacon; one more bacon on two burgers gives 2 × (15 + 4) = 38, shown on the save
        // button.
        rows<OptionViewHolder>(fragment)[0].binding.increaseButton.performClick()
        val save = fragment.requireView().findViewById<TextView>(R.id.saveButton)!!
        assertEquals("Salvar · R$ 38,00", save.text.toString())
        save.performClick()
        assertTrue(controller.get().isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).resultCode)

        // Robolectric does not deliver results between activities, so the RESULT_OK is handed back
        // to the cart activity here.
        shadowOf(cartActivity).receiveResult(started.intent, Activity.RESULT_OK, null)
        idle()
        val edited = review.viewModel.cartState.value!!.items.single()
        // The line keeps quantity 2 and now holds only bacon (401).
        assertEquals(2 to listOf(401L), edited.quantity to edited.options.map { it.id })
        assertEquals("R$ 38,00", review.binding!!.layoutOrderSummary.subtotalValue.text.toString())
        assertEquals("Item do carrinho alterado", review.binding!!.coordinatorLayout
            .requireViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
    }

    @Test
    fun `a full group and an unavailable option disable their rows, which ignore taps`() {
        addBurgerStore()
        // Points the current store at the burger store; reset() sets it back to 0.
        AppSettings.storeId = 9
        // The host activity only provides a context to build the item intent.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val activity = Robolectric.buildActivity(ItemOptionsActivity::class.java, IntentsFactory.itemIntent(host, burger, false)).setup().get()
        idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container)!!
        // Rows follow the group's order: bacon, egg, cheese.
        val (baconRow, eggRow, cheeseRow) = rows<OptionViewHolder>(fragment)
        cheeseRow.itemView.performClick()
        cheeseRow.binding.increaseButton.performClick()
        // An increase and then a row tap take bacon to 2, which fills the group.
        baconRow.binding.increaseButton.performClick()
        baconRow.itemView.performClick()
        assertFalse(eggRow.binding.increaseButton.isEnabled)
        eggRow.itemView.performClick()
        eggRow.binding.increaseButton.performClick()
        // The egg row stayed at 0 despite its taps, and cheese stayed at 0 as an unavailable
        // option.
        assertEquals(listOf(2, 0, 0), rows<OptionViewHolder>(fragment).map { it.binding.viewModel!!.quantity.value })

        // Lowering bacon to 1 frees a slot, so egg can be added: 15 + 4 + 2 = 21 per unit.
        baconRow.binding.decreaseButton.performClick()
        eggRow.binding.increaseButton.performClick()
        fragment.requireView().findViewById<View>(R.id.saveButton)!!.performClick()
        // The cart was empty, so saving makes one line holding bacon and egg.
        assertEquals(listOf(listOf(401L, 402L)), cart.items().map { line -> line.options.map { it.id } })
        assertEquals(21.0, cart.items().single().unitPrice, 0.001)
    }

    @Test
    fun `PizzaItemsFragment marks the line's flavours, fills up to the maximum and saves the picked ones`() {
        val pizza = menuItem(101)
        // The crust is the first option of the pizza's first option group.
        val crust = pizza.options!![0].options[0]
        val line = cart.add(pizza, 1, listOf(crust, pizza.pizza!!.flavours[0]))
        // pizza_uid picks the line to edit, and edit_item opens the screen in edit mode.
        val (activity, fragment) = open(Intent(app, DeliveryActivity::class.java)
            .putExtra("fragment_name", PizzaItemsFragment::class.java.name).putExtra("pizza_uid", line.id).putExtra("edit_item", true))
        val rows = rows<ItemViewHolder>(fragment)
        assertEquals(listOf("Calabresa", "Margherita", "Quatro queijos"), rows.map { it.binding.nameText.text.toString() })
        // Only the flavour already on the line starts selected.
        assertEquals(listOf(true, false, false), rows.map { it.itemView.isSelected })

        rows[2].itemView.performClick()
        // With two flavours picked, the tap on the second row leaves it unselected.
        rows[1].itemView.performClick()
        assertEquals(listOf(true, false, true), rows.map { it.itemView.isSelected })
        fragment.requireView().findViewById<View>(R.id.saveButton)!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The crust stays first, followed by the picked flavours in menu order.
        assertEquals(listOf(311L, 201L, 203L), cart.find(line.id)!!.options.map { it.id })
        assertEquals(56.0, cart.find(line.id)!!.unitPrice, 0.001)

        // A recycled row no longer follows its earlier flavour.
        val adapter = fragment.requireView().findViewById<RecyclerView>(R.id.list)!!.adapter as RowsAdapter
        // Kept so the test can change it after its row has been recycled and bound to another
        // position.
        val old = rows[0].binding.viewModel!!
        adapter.onViewRecycled(rows[0])
        adapter.onBindViewHolder(rows[0], 1)
        old.errorMessage.value = "Esgotado"
        // The error set on the old view model does not reach the recycled row's key text.
        assertEquals("", rows[0].binding.key.text.toString())
    }

    @Test
    fun `EditCartFragment greys an unavailable line with its reason, edits pizzas in PizzaItemsFragment and removes lines`() {
        // Item 112 is unavailable in the backend data, so its line gets an error row.
        val pizza = cart.add(menuItem(101), 1, listOf(menuItem(101).pizza!!.flavours[0]))
        val juice = cart.add(menuItem(112), 1)
        val (activity, review) = open(Intent(app, DeliveryActivity::class.java)
            .putExtra("fragment_name", ReviewOrderFragment::class.java.name).putExtra("store_encoded", "bella-pizza-centro"))
        val (pizzaRow, juiceRow) = editCart(review as ReviewOrderFragment)
        assertEquals(View.GONE, pizzaRow.itemBinding.errorLayout.visibility)
        assertEquals(View.VISIBLE, juiceRow.itemBinding.errorLayout.visibility)
        assertEquals(app.getString(R.string.unavailable_at_the_moment), juiceRow.itemBinding.errorText.text.toString())
        assertEquals(ContextCompat.getColor(app, R.color.gray50), juiceRow.itemBinding.itemName.currentTextColor)
        // Holders are reused, so binding an available line must restore the normal colour and
        // clear the edit icon's filter.
        juiceRow.bind(pizzaRow.data)
        assertEquals(ContextCompat.getColor(app, R.color.gray100), juiceRow.itemBinding.itemName.currentTextColor)
        assertEquals(null, juiceRow.itemBinding.editIcon.colorFilter)

        // Editing a pizza line starts a DeliveryActivity on PizzaItemsFragment with the line's id,
        // and the edit sheet closes.
        pizzaRow.itemBinding.editIcon.performClick()
        idle()
        val edit = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PizzaItemsFragment::class.java.name, edit.intent.getStringExtra("fragment_name"))
        assertEquals(pizza.id, edit.intent.getLongExtra("pizza_uid", 0))
        assertTrue(review.childFragmentManager.fragments.none { it is EditCartFragment })

        // The sheet is reopened because the edit above closed it; row 1 is the juice line.
        editCart(review)[1].itemBinding.removeButton.performClick()
        idle()
        assertEquals(listOf(pizza.id), cart.items().map { it.id })
        assertEquals(null, cart.find(juice.id))
        // Removing a line also closes the sheet.
        assertTrue(review.childFragmentManager.fragments.none { it is EditCartFragment })
    }

    @Test
    fun `the item-error sheet hands its buttons to the cart and closes`() {
        cart.add(menuItem(112), 1)
        val (activity, review) = open(Intent(app, DeliveryActivity::class.java)
            .putExtra("fragment_name", ReviewOrderFragment::class.java.name).putExtra("store_encoded", "bella-pizza-centro"))
        // Each call runs checkout again. With the unavailable juice in the cart, checkout shows
        // the item-error sheet, and the helper returns it or null if none is attached.
        fun sheet(): ItemErrorDialogFragment? {
            (review as ReviewOrderFragment).onCheckout()
            idle()
            return review.childFragmentManager.fragments.filterIsInstance<ItemErrorDialogFragment>().singleOrNull()
        }
        // The edit button opens the edit-cart sheet and dismisses the error sheet.
        sheet()!!.binding.editCartButton.performClick()
        idle()
        assertTrue(review.childFragmentManager.fragments.any { it is EditCartFragment })
        assertTrue(review.childFragmentManager.fragments.none { it is ItemErrorDialogFragment })

        sheet()!!.binding.scheduleButton.performClick()
        idle()
        // The schedule sheet is added to the activity's fragment manager, not the review
        // fragment's child manager.
        assertTrue((activity as DeliveryActivity).supportFragmentManager.fragments.any { it is AddressAndScheduleBottomsheetFragment })
        assertTrue(review.childFragmentManager.fragments.none { it is ItemErrorDialogFragment })

        sheet()!!.binding.closeButton.performClick()
        idle()
        assertTrue(review.childFragmentManager.fragments.none { it is ItemErrorDialogFragment })
    }
}
