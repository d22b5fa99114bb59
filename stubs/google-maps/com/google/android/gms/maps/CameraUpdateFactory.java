package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Stand-in for Google Maps' CameraUpdateFactory (play-services-maps, not usable here); see GoogleMap for the projection. */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((camera, w, h) -> new CameraPosition(latLng, GoogleMap.clampZoom(zoom)));
    }

    /** Fits the bounds into the map view; before the view has a size only the centre moves. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // Google Maps instead throws IllegalStateException when this update is applied before the
        // map has been laid out.
        return new CameraUpdate((camera, w, h) -> fit(camera, bounds, w, h, padding));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate((camera, w, h) -> fit(camera, bounds, width, height, padding));
    }

    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        return new CameraUpdate((camera, w, h) -> {
            double perDegree = GoogleMap.pixelsPerDegree(camera.zoom);
            LatLng t = camera.target;
            return new CameraPosition(new LatLng(t.latitude - yPixel / perDegree, t.longitude + xPixel / perDegree), camera.zoom);
        });
    }

    private static CameraPosition fit(CameraPosition camera, LatLngBounds b, int width, int height, int padding) {
        LatLng centre = new LatLng((b.southwest.latitude + b.northeast.latitude) / 2,
                (b.southwest.longitude + b.northeast.longitude) / 2);
        double spanX = b.northeast.longitude - b.southwest.longitude, spanY = b.northeast.latitude - b.southwest.latitude;
        int w = width - 2 * padding, h = height - 2 * padding;
        if (w <= 0 || h <= 0) return new CameraPosition(centre, camera.zoom);
        double perDegree = Math.min(spanX > 0 ? w / spanX : Double.MAX_VALUE, spanY > 0 ? h / spanY : Double.MAX_VALUE);
        float zoom = (float) (Math.log(perDegree * 360 / 256) / Math.log(2));
        return new CameraPosition(centre, GoogleMap.clampZoom(zoom));
    }
}
