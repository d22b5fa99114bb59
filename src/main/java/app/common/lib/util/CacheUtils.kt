/*
 * Stateless helper that wipes the app's cache contents in one call.
 */
package app.common.lib.util

import android.content.Context
import java.io.File

object CacheUtils {
    /**
     * Deletes everything in the app's internal and external cache folders (images loaded,
     * compressed photos); the folders themselves stay.
     */
    @JvmStatic
    fun clearCache(context: Context) {
        // externalCacheDir is null without external storage, and listFiles returns null on
        // failure; both cases are skipped.
        listOfNotNull(context.cacheDir, context.externalCacheDir).forEach { dir ->
            dir.listFiles()?.forEach(File::deleteRecursively)
        }
    }
}
