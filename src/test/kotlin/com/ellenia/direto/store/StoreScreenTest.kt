/*
 * Opens StoreActivity by encoded store name and checks the menu tab, tab switching in the bottom
 * navigation, the adults-only alert and how the store's accent colour is applied. open sets the
 * activity up and drains the main looper so the menu has loaded. parent and tab look up the store
 * fragment in the container and the current tab in its child container, fresh on every call. The
 * menu test edits the backend store and pauses and resumes the activity, to show that a reload
 * replaces items instead of appending them. Backend.reset runs after each test because the tests
 * change Backend.stores.
 */
package com.ellenia.direto.store

import android.graphics.Color
import android.os.Looper
import android.widget.TextView
import backend.Backend
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.MenuFragment
import com.ellenia.direto.fragments.ProfileFragment
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.fragments.StoreParentFragment
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.presenters.StoreParentPresenterAgeAlert
import com.ellenia.direto.utils.ColorUtil
import com.ellenia.direto.viewmodel.data.MenuData
import com.ellenia.homeFood.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StoreScreenTest {

    @After
    fun resetBackend() = Backend.reset()

    /**
     * setup takes the activity through create, start and resume, and idle then delivers the work
     * posted to the main looper during that.
     */
    private fun open(storeEncodedName: String): ActivityController<StoreActivity> =
        Robolectric.buildActivity(StoreActivity::class.java, IntentsFactory.storeIntent(RuntimeEnvironment.getApplication(), storeEncodedName, null))
            .setup().also { shadowOf(Looper.getMainLooper()).idle() }

    private fun parent(controller: ActivityController<StoreActivity>) =
        controller.get().supportFragmentManager.findFragmentById(R.id.container) as StoreParentFragment

    private fun tab(controller: ActivityController<StoreActivity>) = parent(controller).childFragmentManager.findFragmentById(R.id.storeContent)

    @Test
    fun `shows the menu in order, a later load replaces its items, and the other tabs open`() {
        val controller = open("bella-pizza-centro")
        // The adapter reference is kept across the reload, so the later assertions show the same
        // adapter refilled rather than a new one.
        val adapter = (tab(controller) as MenuFragment).adapter
        // The eight entries follow a fixed order: header, user message, section title, then each
        // category with its items. Here that is two categories, one holding one item and the other
        // two.
        assertEquals(listOf("Header", "MenuUserMessage", "SessionTitle", "Category", "MenuItem", "Category", "MenuItem", "MenuItem"),
            adapter.menuData.map { it.javaClass.simpleName })
        assertEquals(MenuData.Category("Pizzas"), adapter.menuData[3])
        // itemCount equals the size of menuData, 8 here, so every built entry is shown.
        assertEquals(8, adapter.itemCount)
        val list = (tab(controller) as MenuFragment).binding.menuList
        assertEquals("Pizzas", list.getChildAt(3).findViewById<TextView>(R.id.name)!!.text.toString())
        assertEquals("Pizza grande", list.getChildAt(4).findViewById<TextView>(R.id.name)!!.text.toString())
        assertEquals("R$ 42,00", list.getChildAt(4).findViewById<TextView>(R.id.price)!!.text.toString())
        // No dialog has been shown, because this store is not the adults-only one.
        assertNull(ShadowDialog.getLatestDialog())

        val store = Backend.stores.first { it.id == 1L }
        // Store 1 is rebuilt with one category holding one item, so the expected list shrinks to
        // five entries: header, message, title, the category and its item.
        Backend.stores[Backend.stores.indexOf(store)] = Store(1, store.encodedName, displayName = store.displayName, message = store.message,
            categories = listOf(Store.Category("Massas", listOf(Item(131, "Lasanha", price = 35.0)))))
        // Pausing and resuming makes the screen load the menu again. Five entries afterwards, not
        // thirteen, show that the old eight were replaced.
        controller.pause().resume()
        assertEquals(listOf("Header", "MenuUserMessage", "SessionTitle", "Category", "MenuItem"), adapter.menuData.map { it.javaClass.simpleName })
        assertEquals("Lasanha", (adapter.menuData[4] as MenuData.MenuItem).item.name)
        assertEquals(5, adapter.itemCount)

        val navigation = parent(controller).binding.bottomNavigation
        // Setting selectedItemId fires the navigation listener, and idle lets the resulting
        // fragment transaction commit before the tab is read.
        navigation.selectedItemId = R.id.tabCart
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(tab(controller) is ReviewOrderFragment)
        navigation.selectedItemId = R.id.tabProfile
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(tab(controller) is ProfileFragment)
    }

    @Test
    fun `an adults-only store shows the age alert once and keeps a dark accent`() {
        val controller = open("adega-bella")
        val alert = ShadowDialog.getLatestDialog()
        assertTrue(alert.isShowing)
        // Building the age-alert presenter again against the same fragment must not raise a second
        // dialog, so the shown count stays 1.
        StoreParentPresenterAgeAlert(parent(controller))
        assertEquals(1, ShadowDialog.getShownDialogs().size)

        // For this store the checked item colour is expected to equal the raw accent, with no
        // darkening applied.
        val accent = Color.parseColor("#6A1B9A")
        assertEquals(accent, parent(controller).binding.bottomNavigation.itemTextColor!!.getColorForState(intArrayOf(android.R.attr.state_checked), 0))
    }

    @Test
    fun `a very light accent is darkened on the bottom navigation but not on the status bar`() {
        Backend.stores += Store(9, "light", displayName = "Light", accentColor = "#F5F5F5")
        val controller = open("light")
        val shown = parent(controller).binding.bottomNavigation.itemTextColor!!.getColorForState(intArrayOf(android.R.attr.state_checked), 0)
        // 1.05 / (luminance + 0.05) is the contrast ratio against white, whose luminance is 1. It
        // must reach 2.3. For example, a luminance of 0.4 gives 1.05 / 0.45, about 2.33, which
        // passes.
        assertTrue((1.05) / (ColorUtil.luminance(shown) + 0.05) >= 2.3)
        // Red equal to blue, with red below 0xF5, shows the near-white grey was darkened while
        // keeping red and blue equal.
        assertTrue(Color.red(shown) == Color.blue(shown) && Color.red(shown) < 0xF5)
        // The status bar gets the accent exactly as stored.
        assertEquals(Color.parseColor("#F5F5F5"), controller.get().window.statusBarColor)
    }
}
