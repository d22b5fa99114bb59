/*
 * Pixel helpers: converts dp to px and finds the height of the navigation bar.
 */
package zentafen.utils

import android.app.Activity
import android.content.Context
import android.graphics.Point

object DisplayUtil {
    /**
     * dp to px, rounded to the nearest pixel: 45 dp at density 3 gives 135.
     */
    @JvmStatic
    fun dip2px(context: Context?, dpValue: Float): Int {
        // context must not be null despite its nullable type; a null throws NullPointerException
        // here.
        val scale = context!!.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive values: 3 dp at density 1.5 gives 4.5 +
        // 0.5, which is 5.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Height in px of the navigation bar, or 0 when the device shows none. It is the part of the
     * real display height the app window does not get.
     */
    @JvmStatic
    fun checkDeviceHasNavigationBar(activity: Activity): Int {
        val display = activity.windowManager.defaultDisplay
        val size = Point()
        val realSize = Point()
        display.getSize(size)
        display.getRealSize(realSize)
        // Equal heights mean the window gets the whole display, so no bar is counted.
        if (realSize.y == size.y) {
            return 0
        }
        // Looks up the platform's own dimension by name; an id of 0 means the resource does not
        // exist.
        val rid = activity.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (rid > 0) activity.resources.getDimensionPixelSize(rid) else 0
    }
}
