/*
 * Activity helpers: hides the soft keyboard through UiUtils, and tells whether an activity is the
 * one currently resumed.
 */
package zentafen.utils

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.common.util.UiUtils

object CommonUtils {
    @JvmStatic
    fun hideSoftInput(activity: Activity) {
        UiUtils.hideKeyboard(activity)
    }

    /**
     * True while the activity is the resumed one, i.e. the screen the user sees. Push messages
     * reach every open screen and only this one reacts.
     */
    @JvmStatic
    fun isForeground(activity: Activity): Boolean {
        // A finishing activity can still be resumed for a moment; it is treated as not in front.
        if (activity.isFinishing) {
            return false
        }
        // An activity that is not a LifecycleOwner is never reported as in front.
        val owner = activity as? LifecycleOwner ?: return false
        return owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
    }
}
