package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** Stand-in for Google Maps' BitmapDescriptor (play-services-maps, not usable here): a marker image. */
public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** For the stand-in map, which draws it. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
