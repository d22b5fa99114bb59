/*
 * Lets the picture selector load its grid thumbnails, folder covers and previews through Glide.
 * The private constructor keeps one engine, which createGlideEngine() hands to every caller. Grid
 * and folder images are center-cropped to fill their cells. Plain and preview loads keep Glide's
 * default fitting. The preview overload sends a visible long image to the subsampling view instead
 * of Glide.
 */
package zentafen.utils

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * Loads the picture selector's images with Glide.
 */
class GlideEngine private constructor() : ImageEngine {

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    /**
     * Preview: a long image is shown by the selector's own long-image view when it is visible.
     */
    override fun loadImage(
        context: Context, url: String, imageView: ImageView,
        longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?
    ) {
        // A missing or hidden long-image view means the selector shows this image normally, so it
        // falls through to the ImageView load.
        if (longImageView != null && longImageView.visibility == View.VISIBLE) {
            longImageView.setImage(ImageSource.uri(url))
        } else {
            loadImage(context, url, imageView)
        }
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).apply(RequestOptions.centerCropTransform()).into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).apply(RequestOptions.centerCropTransform()).into(imageView)
    }

    companion object {
        /**
         * Built once, when the companion object is first used.
         */
        private val instance = GlideEngine()

        @JvmStatic
        fun createGlideEngine(): GlideEngine = instance
    }
}
