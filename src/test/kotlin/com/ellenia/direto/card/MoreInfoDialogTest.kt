package com.ellenia.direto.card

import android.content.Intent
import android.os.Looper
import android.view.View
import backend.Backend
import com.ellenia.direto.base.DeliveryActivity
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

    private fun open(storeId: Long): Pair<DeliveryActivity, MoreInfoDialogFragment> {
        val intent = Intent(RuntimeEnvironment.getApplication(), DeliveryActivity::class.java)
            .putExtra("fragment_name", MoreInfoDialogFragment::class.java.name)
            .putExtra("store_id", storeId)
        val activity = Robolectric.buildActivity(DeliveryActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to activity.supportFragmentManager.findFragmentById(R.id.container) as MoreInfoDialogFragment
    }

    @Test
    fun `a store's info shows without WhatsApp, and tapping the phone dials it`() {
        val (activity, fragment) = open(2)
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
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:(41) 3333-2000", dial.data.toString())
        assertTrue(fragment.viewModel.contactClicked.value == true)
    }

    @Test
    fun `a store with no contacts hides the contacts block`() {
        Backend.stores += Store(id = 99, name = "Sem contato", address = Backend.stores[0].address)
        val binding = open(99).second.binding
        assertEquals(View.GONE, binding.contactsLayout.visibility)
        assertEquals(View.VISIBLE, binding.addressLayout.visibility)
    }
}
