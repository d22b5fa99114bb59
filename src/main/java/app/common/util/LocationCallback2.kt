/*
 * Callback pair: a position as two doubles, or an error naming the provider and a reason code.
 */
package app.common.util

/**
 * Receives the results of LocationUtil.
 */
interface LocationCallback2 {
    fun onLocation(lat: Double, lng: Double)

    /**
     * provider is "gps" or "network"; code is LocationUtil.ERROR_DISABLED, ERROR_GPS_DISABLED or
     * ERROR_NETWORK_DISABLED.
     */
    fun onError(provider: String, code: Int)
}
