package com.google.android.gms.location;

import android.content.Context;

/**
 * Stand-in for Google Play services' LocationServices (play-services-location needs the Google Play services app,
 * which this host lacks): the fused client reads the platform's LocationManager.
 */
public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
