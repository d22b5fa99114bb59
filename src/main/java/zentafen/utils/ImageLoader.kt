package zentafen.utils

import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.previewlibrary.loader.IZoomMediaLoader
import com.previewlibrary.loader.MySimpleTarget

/**
 * Loads the photo-preview screen's images with Glide.
 */
class ImageLoader : IZoomMediaLoader {
    override fun displayImage(context: Fragment, path: String, imageView: ImageView, simpleTarget: MySimpleTarget) {
        Glide.with(context).load(path).into(imageView)
        simpleTarget.onResourceReady()
    }

    override fun onStop(context: Fragment) {
        Glide.with(context).onStop()
    }

    override fun clearMemory(c: Context) {
        Glide.get(c).clearMemory()
    }
}
