/*
 * Wraps LocationManager behind static calls. start records the callback and removes the listeners
 * of any earlier instance. With fine or coarse permission it then creates a new instance that
 * registers listeners for the chosen Mode; otherwise it reports ERROR_DISABLED. Each listener
 * keeps the best fix so far in lastLocation, judged by isBetterLocation, and passes its
 * coordinates to the static callback. Only one instance and one callback are held at a time, and
 * updates continue until stopUpdates removes the listeners.
 */
package com.selvolio.pinpin.utlis;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.common.util.LocationCallback2;

import java.io.IOException;
import java.util.List;

public class LocationUtil {
    public LocationManager locationManager;
    public NetworkLocationListener networkListener;
    public GpsLocationListener gpsListener;

    /**
     * Best fix so far, shared by both listeners of an instance.
     */
    public Location lastLocation;

    public long gpsStartTime;

    /**
     * 120000 ms; fixes further apart in time than this are judged on time alone.
     */
    public static final int TWO_MINUTES_MS = 2 * 60 * 1000;
    public static final int ERROR_DISABLED = 1;
    public static final int ERROR_GPS_DISABLED = 2;
    public static final int ERROR_NETWORK_DISABLED = 3;
    /**
     * Static and replaced by each start, so listeners of any instance report to the latest
     * callback.
     */
    public static LocationCallback2 callback;

    public enum Mode {
        NETWORK,
        GPS,
        AUTO
    }

    public static void start(Context context, Mode mode, LocationCallback2 callback) {
        LocationUtil.callback = callback;
        if (instance != null) {
            stopUpdates();
        }
        if (hasLocationPermission(context)) {
            instance = new LocationUtil();
            instance.startProvider(context, mode);

        } else {
            // The reported provider name is "gps" only in GPS mode; NETWORK and AUTO report
            // "network".
            String encoding = "network";
            if (mode == Mode.GPS) {
                encoding = "gps";
            }
            callback.onError(encoding, ERROR_DISABLED);
            Log.i("dadasdasdasdas", encoding + "fdsfsdfsdfsss" + ERROR_DISABLED);
        }
    }

    /**
     * Removes whichever listeners were registered but keeps instance and its lastLocation. Without
     * permission, start leaves this stopped instance in place.
     */
    public static void stopUpdates() {
        if (instance == null) {
            Log.e("asdasdasda", "locationUtil is null");
            return;
        }
        if (instance.networkListener != null) {
            instance.locationManager.removeUpdates(instance.networkListener);
        }
        if (instance.gpsListener != null) {
            instance.locationManager.removeUpdates(instance.gpsListener);
        }
    }

    public static LocationUtil instance;

    /**
     * 判断有没有定位权限
     *
     * @return true : 有权限
     */
    public static boolean hasLocationPermission(Context context) {
        // Either fine or coarse permission is enough.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Updates are requested at most every 10000 ms and 5 m. NETWORK and GPS each need their
     * provider enabled, else onError gets that provider's code. AUTO registers a single listener,
     * network first and GPS only if network is off, and reports the network error when both are
     * off. Without permission only a log line is written and the callback hears nothing.
     */
    private void startProvider(Context context, Mode mode) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (hasLocationPermission(context)) {
            switch (mode) {
                case NETWORK:
                    if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        networkListener = new NetworkLocationListener();
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 5, networkListener);
                    } else {
                        callback.onError(LocationManager.NETWORK_PROVIDER, ERROR_NETWORK_DISABLED);
                    }
                    break;
                case GPS:
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        gpsListener = new GpsLocationListener();
                        gpsStartTime = System.currentTimeMillis();
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 5, gpsListener);
                    } else {
                        callback.onError(LocationManager.GPS_PROVIDER, ERROR_GPS_DISABLED);
                    }
                    break;
                case AUTO:
                    if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        networkListener = new NetworkLocationListener();
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 5, networkListener);
                    } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        gpsListener = new GpsLocationListener();
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 5, gpsListener);
                    } else {
                        callback.onError(LocationManager.NETWORK_PROVIDER, ERROR_NETWORK_DISABLED);
                    }
                    break;
            }
        } else {
            Log.e("adsadsada", "无权限");
        }

    }

    public class NetworkLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                if (isBetterLocation(location, lastLocation)) {
                    lastLocation = location;
                }

                // lastLocation is non-null here, but it holds the incoming fix only if that fix
                // won; otherwise the earlier fix is reported again.
                double lat = lastLocation.getLatitude();
                double lng = lastLocation.getLongitude();
                callback.onLocation(lat, lng);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // TEMPORARILY_UNAVAILABLE and OUT_OF_SERVICE both report ERROR_NETWORK_DISABLED;
            // AVAILABLE does nothing.
            switch (status) {
                case LocationProvider.AVAILABLE:

                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                case LocationProvider.OUT_OF_SERVICE:
                    callback.onError(LocationManager.NETWORK_PROVIDER, ERROR_NETWORK_DISABLED);
                    break;
            }
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }

    /**
     * Same fix handling as the network listener; it differs only in how it reacts to a status
     * change.
     */
    public class GpsLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                if (isBetterLocation(location, lastLocation)) {
                    lastLocation = location;
                }

                double lat = lastLocation.getLatitude();
                double lng = lastLocation.getLongitude();
                callback.onLocation(lat, lng);
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            switch (status) {
                case LocationProvider.AVAILABLE:

                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                case LocationProvider.OUT_OF_SERVICE:
                    // When GPS drops out, a network listener is added if none exists, asking for
                    // every update (0 ms, 0 m). Storing it in networkListener lets stopUpdates
                    // remove it too.
                    if (networkListener == null) {
                        networkListener = new NetworkLocationListener();
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener);
                    }
                    break;
            }
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }

    /**
     * A fix more than two minutes newer wins, and one more than two minutes older loses. Otherwise
     * a fix wins if it is more accurate, if it is newer and not less accurate, or if it is newer,
     * at most 200 less accurate and from the same provider. Example: 90 s newer with accuracy 50
     * against 30 gives a delta of 20, so it wins only if both fixes share a provider. The accuracy
     * difference is truncated to int.
     */
    private boolean isBetterLocation(Location location, Location lastLocation) {
        if (lastLocation == null)
            return true;

        long deltaTime = location.getTime() - lastLocation.getTime();
        boolean isSignificiantlyNewer = deltaTime > TWO_MINUTES_MS;
        boolean isSignificiantlyOlder = deltaTime < -TWO_MINUTES_MS;
        boolean isNewer = deltaTime > 0;

        if (isSignificiantlyNewer)
            return true;
        else if (isSignificiantlyOlder)
            return false;

        int accuracyDelta = (int) (location.getAccuracy() - lastLocation.getAccuracy());
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        boolean isFromSameProvider = isSameProvider(location.getProvider(), lastLocation.getProvider());

        if (isMoreAccurate)
            return true;
        else if (isNewer && !isLessAccurate)
            return true;
        else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider)
            return true;

        return false;
    }

    /**
     * Null-safe: two null providers count as the same.
     */
    private boolean isSameProvider(String provider1, String provider2) {
        if (provider1 == null)
            return provider2 == null;

        return provider1.equals(provider2);
    }

    @Nullable
    public static Address reverseGeocode(Context context, double lat, double lng) {
        List<Address> addressList;
        Address userAddress = null;
        Geocoder geocoder = new Geocoder(context);
        try {
            addressList = geocoder.getFromLocation(lat, lng, 3);
            if (addressList != null && addressList.size() > 0) {
                userAddress = addressList.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return userAddress;
    }

    public static LocationCallback2 getCallback() {
        return callback;
    }


}
