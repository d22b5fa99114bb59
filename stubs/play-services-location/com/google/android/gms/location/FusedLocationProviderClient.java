package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' FusedLocationProviderClient (play-services-location needs the Google Play
 * services app, which this host lacks). It fuses the platform's LocationManager: the newest fix of its enabled
 * providers, and updates from each of them.
 */
@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {
    private final LocationManager manager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Location> getLastLocation() {
        return Tasks.forResult(newest());
    }

    /** The newest fix any enabled provider knows, or null. */
    private Location newest() {
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (newest == null || l.getTime() > newest.getTime())) newest = l;
        }
        return newest;
    }

    /** Updates from the enabled providers; a fix already known comes first, as soon as the looper runs. */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        final LocationListener listener = location -> callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        listeners.put(callback, listener);
        for (String provider : manager.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                // Each enabled provider except the passive one calls back on its own, so GPS and
                // network fixes arrive interleaved, one per result. The real client sends one
                // fused stream and also honours the fastest interval, which is ignored here.
                manager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, looper);
            }
        }
        final Location known = newest();
        if (known != null) {
            new Handler(looper).post(() -> {
                if (listeners.get(callback) == listener) listener.onLocationChanged(known);
            });
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) manager.removeUpdates(listener);
        return Tasks.forResult(null);
    }
}
