/*
 * Decodes in two passes: first only the bounds, to pick a power-of-two sample size, then the
 * sampled pixels. Those are scaled down to fit and written as JPEG under a name built from the
 * current time. Each failure branch calls onError and returns.
 */
package common.compress.image.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/**
 * Starts at once on its own thread: reads the image, scales it to fit the options' size (never
 * up), writes it as JPEG into the app's cache folder and reports the new file's path.
 */
class CompressTask(context: Context, private val options: CompressOptions, private val listener: CompressListener) {
    /**
     * Initialized before the init block below, so the worker always sees it set.
     */
    private val outputDir: File = context.cacheDir

    init {
        Thread { compress() }.start()
    }

    private fun compress() {
        val path = options.path
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // A bounds-only decode returns no bitmap but fills outWidth and outHeight, which stay -1
        // when the file cannot be decoded.
        BitmapFactory.decodeFile(path, bounds)
        if (path == null || bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            listener.onError(ERROR_NO_IMAGE, "not an image: $path")
            return
        }
        // Decode at the largest power-of-two reduction that still covers the target size, then
        // scale exactly.
        var sample = 1
        // To fit 4000 by 3000 into 1000 by 750: sample 2 leaves 2000 by 1500 and 4 leaves 1000 by
        // 750, while 8 would fall short, so 4 is used.
        while (bounds.outWidth / (sample * 2) >= options.width && bounds.outHeight / (sample * 2) >= options.height) {
            sample *= 2
        }
        val decoded = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
        if (decoded == null) {
            listener.onError(ERROR_NO_IMAGE, "not an image: $path")
            return
        }
        // Never above 1, so small images keep their size: 1000 by 750 into 800 by 800 gives min(1,
        // 0.8, 1.07) = 0.8, hence 800 by 600.
        val scale = minOf(1f, options.width / decoded.width.toFloat(), options.height / decoded.height.toFloat())
        val bitmap = if (scale < 1f) {
            Bitmap.createScaledBitmap(decoded, (decoded.width * scale).toInt(), (decoded.height * scale).toInt(), true)
        } else {
            decoded
        }
        val output = File(outputDir, "compress_${System.currentTimeMillis()}.jpg")
        try {
            FileOutputStream(output).use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        } catch (e: Exception) {
            listener.onError(ERROR_WRITE, e.message ?: e.toString())
            return
        }
        listener.onSuccess(output.absolutePath)
    }

    companion object {
        const val ERROR_NO_IMAGE = 1
        const val ERROR_WRITE = 2
        private const val QUALITY = 80
    }
}
