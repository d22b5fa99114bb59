/*
 * Two-method callback: one takes a Location plus a stop flag, the other only a map point.
 */
package app.common.util

import android.location.Location
import com.google.android.gms.maps.model.LatLng

/**
 * Receives the device position found by LocationHelper.
 */
interface CLocationCallBack {
    /**
     * A new fix; location is null when only a cached position was known.
     */
    fun onLocationChange(location: Location?, isStopUpdate: Boolean)

    /**
     * latLng may be null, so implementations must check it before use.
     */
    fun onLatLngResult(latLng: LatLng?)
}
