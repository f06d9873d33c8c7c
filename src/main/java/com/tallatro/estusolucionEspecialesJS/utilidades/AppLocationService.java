/*
 * Gets the system LocationManager once in the constructor and answers with a provider's cached
 * last fix, without requesting new updates.
 */
package com.tallatro.estusolucionEspecialesJS.utilidades;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class AppLocationService {
    private final LocationManager locationManager;

    public AppLocationService(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The provider's last known location, or null. */
    public Location getLocation(String provider) {
        try {
            // A null result covers three cases: a disabled provider, which is never queried; a
            // missing location permission, where the SecurityException is swallowed; and a
            // provider that has no fix yet.
            return locationManager.isProviderEnabled(provider) ? locationManager.getLastKnownLocation(provider) : null;
        } catch (SecurityException e) {
            return null;
        }
    }
}
