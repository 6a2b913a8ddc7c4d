/*
 * Checks the store info dialog opened from a store's menu. It covers the fields the dialog fills,
 * which contact groups show, dialling the phone, and hiding contacts for a store that has none.
 * Backend.reset runs before each test, so a store added in one test does not reach the next.
 */
package com.ellenia.direto.card

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import android.os.Looper
import android.view.View
import backend.Backend
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.MoreInfoDialogFragment
import com.ellenia.direto.model.entity.Store
import com.ellenia.homeFood.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoreInfoDialogTest {

    @Before
    fun seed() = Backend.reset()

    // The store's info opens from the header of its menu.
    private fun open(storeEncodedName: String): Pair<StoreActivity, MoreInfoDialogFragment> {
        val intent = IntentsFactory.storeIntent(RuntimeEnvironment.getApplication(), storeEncodedName, null)
        // setup() takes the activity through create, start and resume, and the idle that follows
        // lets the menu list bind its rows.
        val activity = Robolectric.buildActivity(StoreActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The click needs the first row to be bound, which the idle above allows; !! fails the
        // test if the list is missing.
        activity.findViewById<RecyclerView>(R.id.menuList)!!.getChildAt(0).performClick()
        // Lets the dialog's fragment transaction commit so the dialog can be found.
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails the test unless exactly one info dialog is showing.
        return activity to activity.supportFragmentManager.fragments.filterIsInstance<MoreInfoDialogFragment>().single()
    }

    @Test
    fun `a store's info shows without WhatsApp, and tapping the phone dials it`() {
        val (activity, fragment) = open("adega-bella")
        val binding = fragment.binding
        assertEquals("40-60 min", binding.waitingTimeText.text.toString())
        assertEquals("R$ 8,00", binding.deliveryFeeText.text.toString())
        assertEquals("Avenida Batel, 1500 - Batel, Curitiba", binding.addressText.text.toString())
        assertEquals(View.VISIBLE, binding.contactsLayout.visibility)
        assertEquals(View.VISIBLE, binding.phoneGroup.visibility)
        assertEquals(View.VISIBLE, binding.emailGroup.visibility)
        assertEquals(View.GONE, binding.whatsAppGroup.visibility)
        assertEquals(View.GONE, binding.progressBar.visibility)

        binding.phoneText.performClick()
        // Robolectric records the activities that are started; this takes the one the phone tap
        // began.
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:(41) 3333-2000", dial.data.toString())
        // The tap is also reported to the view model through contactClicked.
        assertTrue(fragment.viewModel.contactClicked.value == true)
    }

    @Test
    fun `a store with no contacts hides the contacts block`() {
        // The added store has only an id, its names and the first store's address, so it carries
        // no contact data.
        Backend.stores += Store(id = 99, encodedName = "sem-contato", name = "Sem contato", address = Backend.stores[0].address)
        val binding = open("sem-contato").second.binding
        // A store with no contacts hides the whole contacts block, while its address still shows.
        assertEquals(View.GONE, binding.contactsLayout.visibility)
        assertEquals(View.VISIBLE, binding.addressLayout.visibility)
    }
}
