package com.ellenia.direto.presenters

import android.app.Activity
import android.content.Intent
import android.location.Geocoder
import android.os.Build
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.ellenia.direto.fragments.MyLocationFragment
import com.ellenia.direto.helpers.MapHelper
import com.ellenia.direto.model.entity.Address
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * Looks the typed address up with the device's geocoder. The first match ends the screen with
 * RESULT_OK and the address in "resultAddress"; no match shows the not-found layout; a failing
 * geocoder shows an error and empties the search, and a device without one shows an error only.
 */
class MyLocationPresenter : SimplePresenter<MyLocationFragment>() {

    var addressNotFound = false

    val geocoder by lazy { Geocoder(context) }

    private var map: GoogleMap? = null

    fun attachMap(fragmentManager: FragmentManager) {
        MapHelper().attachMapCallback(fragmentManager) { map = it }
    }

    fun search(query: String) {
        addressNotFound = false
        if (!Geocoder.isPresent()) return withView(GenericErrorHandler(this))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(query, 1, object : Geocoder.GeocodeListener {
                override fun onGeocode(addresses: MutableList<android.location.Address>) = answer(addresses)
                override fun onError(errorMessage: String?) = answer(null)
            })
        } else lifecycleScope.launch {
            @Suppress("DEPRECATION")
            answer(withContext(Dispatchers.IO) { try { geocoder.getFromLocationName(query, 1) } catch (e: IOException) { null } })
        }
    }

    /**
     * The geocoder may answer on another thread; the screen is updated on the main one. Null
     * means the geocoder failed.
     */
    private fun answer(addresses: List<android.location.Address>?) {
        lifecycleScope.launch {
            val found = addresses?.firstOrNull()
            when {
                addresses == null -> withView(ShowErrorHandler(this@MyLocationPresenter))
                found == null -> withView(AddressNotFoundHandler(this@MyLocationPresenter))
                else -> withView { fragment -> choose(fragment, found) }
            }
        }
    }

    private fun choose(fragment: MyLocationFragment, found: android.location.Address) {
        map?.moveCamera(CameraUpdateFactory.newLatLng(LatLng(found.latitude, found.longitude)))
        fragment.finishLoading()
        val address = Address(street = found.thoroughfare, number = found.subThoroughfare, neighborhood = found.subLocality,
            city = found.locality ?: found.subAdminArea, latitude = found.latitude, longitude = found.longitude)
        fragment.activity?.run {
            setResult(Activity.RESULT_OK, Intent().putExtra("resultAddress", address))
            finish()
        }
    }
}
