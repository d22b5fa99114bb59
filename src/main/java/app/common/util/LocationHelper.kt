/*
 * Wraps the fused location provider to report the device position to a CLocationCallBack. The
 * two-argument constructor builds the client, a high-accuracy request and a callback that forwards
 * each result's newest fix, and startLocationUpdates and stopLocationUpdates register and remove
 * that same callback. getDeviceLocation starts updates only when a GPS or network provider is on.
 * fetchLastLocation reads the last known position once and, when none comes back, falls back to a
 * cached coordinate string.
 */
package app.common.util

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.util.Log
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnSuccessListener

class LocationHelper {

    /**
     * Set only in setupLocationClient and stays null after the no-argument constructor, so the
     * methods that dereference it need the two-argument constructor.
     */
    private var fusedClient: FusedLocationProviderClient? = null
    private var locationRequest: LocationRequest? = null
    private var locationCallback: LocationCallback? = null

    private var callBack : CLocationCallBack? = null
    constructor()
    private var context: Context? = null

    constructor(context : Context,callBack: CLocationCallBack) {
        this.callBack = callBack
        this.context = context
        // Runs after context is assigned, because setupLocationClient reads it.
        setupLocationClient()
    }

    private fun setupLocationClient() {
        fusedClient = LocationServices.getFusedLocationProviderClient(context!!)
        val request = LocationRequest()
        request.interval = (20 * 1000).toLong() // 20 seconds
        request.fastestInterval = (10 * 1000).toLong() // 10 seconds
        request.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationRequest = request
        // The same callback object goes to both requestLocationUpdates and removeLocationUpdates,
        // which is how stopLocationUpdates identifies the registration to cancel.
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult?) {
                if (result != null) {
                    // Only the newest fix in the batch is passed on, and the flag is always true.
                    callBack!!.onLocationChange(result.lastLocation, true)
                }
            }

        }
    }

    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        // Updates are delivered on the looper of the calling thread, and the permission check is
        // suppressed here, so the caller must hold location permission.
        fusedClient!!.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper())
    }

    fun stopLocationUpdates() {
        fusedClient!!.removeLocationUpdates(locationCallback)
    }

    /**
     * When both the GPS and network providers are off, nothing starts and no callback fires.
     */
    fun getDeviceLocation() {
        if (context!!.isLocationServiceEnabled()) {
            startLocationUpdates()
        }

    }

    private object NoOpLocationListener : OnSuccessListener<Location> {
        override fun onSuccess(location: Location?) {
            // NOP
        }

    }

    /**
     * Declared as a member extension, so it can be called only from inside this class.
     */
    fun Context.isLocationServiceEnabled(): Boolean {
        val locationManager =
            this.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    @SuppressLint("InflateParams")
    fun fetchLastLocation() {
        try {
            // This reads one stored position rather than starting continuous updates.
            val locationResult = fusedClient!!.lastLocation
            locationResult.addOnSuccessListener(NoOpLocationListener)
            locationResult.addOnCompleteListener {
                // A successful task can still carry a null location, and that case also takes the
                // cached fallback.
                if (it.isSuccessful && it.result != null) {
                    val mLastKnownLocation = it.result

                    if (callBack != null) {
                        // The LatLng is reported before the full Location.
                        callBack!!.onLatLngResult(LatLng(mLastKnownLocation!!.latitude,mLastKnownLocation.longitude))
                        callBack!!.onLocationChange(mLastKnownLocation, true)
                    }
                }else{
                    // fall back to the cached "longitude,latitude" string
                    val point = CacheStringHelper.getInstance().getString(context)
                    // An empty cache ends the call without any callback.
                    if (!CacheStringHelper.getInstance().isEmpty(point)) {
                        val tmps = point.split(",")
                        // For a cached value of "120.5,30.2", this produces LatLng(30.2, 120.5).
                        callBack!!.onLatLngResult(LatLng(tmps[1].toDouble(),tmps[0].toDouble()))
                        // No location is available here, so onLocationChange receives null.
                        callBack!!.onLocationChange(null, true)
                    }
                }
            }


        }  catch (e: SecurityException) {
            // Thrown when location permission is missing; the error is only logged and no callback
            // is made.
            Log.e("dasdsadadsadadsad: %s", e.message)
        }
    }

}
