/*
 * Reads the installed package's versionName through the application held by BaseApplication, which
 * must already exist, since the !! throws otherwise.
 */
package zentafen.utils

import zentafen.app.BaseApplication

object SystemUtils {
    /**
     * The app's versionName, sent to the server as the "Version" header; "" if it can't be read.
     */
    @JvmStatic
    fun getAppVersion(): String {
        val context = BaseApplication.instance!!
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
