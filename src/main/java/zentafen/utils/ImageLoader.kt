/*
 * Gives the zoomable photo-preview library a loader that fetches each path with Glide into the
 * view it supplies, at Glide's default scaling.
 */
package zentafen.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.previewlibrary.loader.IZoomMediaLoader

/**
 * Loads the photo-preview screen's images with Glide.
 */
class ImageLoader : IZoomMediaLoader {
    override fun displayImage(context: Context, path: String, imageView: ImageView) {
        Glide.with(context).load(path).into(imageView)
    }
}
