/*
 * Finds or creates the map fragment in the R.id.map container and registers a callback for when
 * its Google map is ready.
 */
package com.ellenia.direto.helpers;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ellenia.homeFood.R;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * Class: MapHelper
 * A class to handle google map
 */
public class MapHelper {

    public final void attachMapCallback(FragmentManager fragmentManager, OnMapReadyCallback mapReadyCallback) {
        SupportMapFragment mapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.map);

        // A new fragment is added only when none is found, so repeated calls do not stack maps.
        if (mapFragment == null) {
            mapFragment = new SupportMapFragment();
            final FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.map, mapFragment);
            ft.commit();
        }
        // Even though commit() is asynchronous, getMapAsync delivers the callback on the main
        // thread once the map is ready.
        mapFragment.getMapAsync(mapReadyCallback);
    }
}
