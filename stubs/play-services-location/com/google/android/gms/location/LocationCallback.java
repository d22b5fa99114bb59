package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationCallback: receives the updates asked of FusedLocationProviderClient.
 */
public abstract class LocationCallback {
    /**
     * The real class also has onLocationAvailability, which this one lacks.
     */
    public void onLocationResult(LocationResult result) {
    }
}
