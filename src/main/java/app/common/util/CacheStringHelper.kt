/*
 * Singleton that reads the saved longitude and latitude from private shared preferences on every
 * call, keeping no state of its own.
 */
package app.common.util

import android.content.Context

/**
 * The last position the app saved ("longitude" and "latitude" in the "pinpin_save" settings).
 */
class CacheStringHelper private constructor() {

    /**
     * "longitude,latitude", or "" when no position is saved yet.
     */
    fun getString(context: Context?): String {
        // A null context also yields "".
        val prefs = context?.getSharedPreferences("pinpin_save", Context.MODE_PRIVATE) ?: return ""
        val longitude = prefs.getString("longitude", "")
        val latitude = prefs.getString("latitude", "")
        // Both parts must be present: a saved longitude without a latitude still gives "".
        if (longitude.isNullOrEmpty() || latitude.isNullOrEmpty()) {
            return ""
        }
        return "$longitude,$latitude"
    }

    fun isEmpty(s: String?): Boolean = s.isNullOrEmpty()

    companion object {
        private val instance = CacheStringHelper()

        @JvmStatic
        fun getInstance(): CacheStringHelper = instance
    }
}
