/*
 * Exercises the address search on the billing-address screen, driving the Robolectric shadow of
 * the geocoder that MyLocationPresenter holds. A new controller is built for each test. fragment
 * and geocoder are getters that look the screen up again on every use, so they stay correct after
 * recreate swaps the activity. search types text, clicks and drains the main looper. The tests
 * check four outcomes: a result intent with the formatted address, a not-found layout with a
 * working retry, a generic error that clears the input, and a map fragment that is added only once
 * across recreation.
 */
package com.ellenia.direto.store

import android.app.Activity
import android.location.Address
import android.os.Looper
import android.view.View
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.MyLocationFragment
import com.ellenia.direto.presenters.MyLocationPresenter
import com.ellenia.homeFood.R
import com.google.android.gms.maps.SupportMapFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.util.Locale
import com.ellenia.direto.model.entity.Address as ResultAddress

@RunWith(RobolectricTestRunner::class)
class MyLocationTest {

    /**
     * JUnit creates a fresh test instance per test method, so each test gets its own activity,
     * taken through create, start and resume by setup.
     */
    private val controller: ActivityController<DeliveryActivity> =
        Robolectric.buildActivity(DeliveryActivity::class.java, IntentsFactory.billingAddressIntent(RuntimeEnvironment.getApplication())).setup()

    /**
     * This is a getter, not a stored value, because recreate replaces both the activity and its
     * fragment.
     */
    private val fragment get() = controller.get().supportFragmentManager.findFragmentById(R.id.container) as MyLocationFragment

    /**
     * The shadow wraps the presenter's own geocoder, so answers set here are the ones the screen
     * receives.
     */
    private val geocoder get() = shadowOf((fragment.basePresenter as MyLocationPresenter).geocoder)

    /**
     * assertReturnedKnownAddress expects these parts joined as street, number - neighbourhood,
     * city. Locale.US only sets the Address object's locale.
     */
    private val known = Address(Locale.US).apply {
        thoroughfare = "Rua XV de Novembro"; subThoroughfare = "100"; subLocality = "Centro"; locality = "Curitiba"
        latitude = -25.43; longitude = -49.27
    }

    private fun search(text: String) {
        fragment.binding.addressInput.setText(text)
        fragment.binding.searchButton.performClick()
        // idle runs whatever the click posted to the main looper, so the result, toast or layout
        // change is in place before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun assertReturnedKnownAddress() {
        // setResult and finish are read back from the activity's shadow, since no calling activity
        // exists to receive them.
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).resultCode)
        val result = shadowOf(controller.get()).resultIntent.getParcelableExtra<ResultAddress>("resultAddress")!!
        assertEquals("Rua XV de Novembro, 100 - Centro, Curitiba", result.formattedAddress)
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun `a known address is the screen's result`() {
        geocoder.setFromLocation(listOf(known))
        search("Rua XV de Novembro, 100")
        assertReturnedKnownAddress()
    }

    @Test
    fun `an unknown address shows the not-found layout and retry searches again`() {
        // An empty list is a lookup that succeeds with no match, which takes a different path from
        // the failure set with setErrorMessage in the last test.
        geocoder.setFromLocation(emptyList())
        search("Rua Inexistente")
        assertEquals("Nenhum endereço encontrado", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, fragment.binding.notFoundLayout.visibility)
        assertEquals(View.GONE, fragment.binding.progressBar.visibility)

        // The shadow's answer is changed before retry, so a returned address shows that retry runs
        // a new lookup instead of reusing the empty result.
        geocoder.setFromLocation(listOf(known))
        fragment.binding.retryButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertReturnedKnownAddress()
    }

    @Test
    fun `a failing geocoder shows the generic error and empties the search`() {
        // The shadow's lookups now fail with this message instead of returning addresses.
        geocoder.setErrorMessage("offline")
        search("Rua XV de Novembro, 100")
        assertEquals("Ocorreu um erro. Tente novamente.", ShadowToast.getTextOfLatestToast())
        assertEquals("", fragment.binding.addressInput.text.toString())
        assertEquals(View.GONE, fragment.binding.progressBar.visibility)
        // A failed lookup must not finish the screen, unlike the two success paths.
        assertTrue(!controller.get().isFinishing)
    }

    @Test
    fun `the map is attached once however often the screen attaches it`() {
        // The first idle lets the screen attach its map on its own. The explicit call attaches it
        // a second time and recreate a third, yet the count must still be one.
        shadowOf(Looper.getMainLooper()).idle()
        (fragment.basePresenter as MyLocationPresenter).attachMap(fragment.childFragmentManager)
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, fragment.childFragmentManager.fragments.count { it is SupportMapFragment })
    }
}
