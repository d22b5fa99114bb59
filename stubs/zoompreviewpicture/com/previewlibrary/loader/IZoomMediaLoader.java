package com.previewlibrary.loader;

import android.content.Context;
import android.widget.ImageView;

/** Stand-in for ZoomPreviewPicture's IZoomMediaLoader (com.previewlibrary, not served): how the preview loads an image. */
public interface IZoomMediaLoader {
    /**
     * The library's interface has more methods.
     */
    void displayImage(Context context, String path, ImageView imageView);
}
