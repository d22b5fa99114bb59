/*
 * Static access to the application instance; the !! throws if BaseApplication.instance is still
 * null when this is called.
 */
package app.common.util

import android.content.Context
import zentafen.app.BaseApplication

/**
 * The application context, for code that has no screen at hand (toasts).
 */
object ContextHolder {
    @JvmStatic
    fun getContext(): Context = BaseApplication.instance!!
}
