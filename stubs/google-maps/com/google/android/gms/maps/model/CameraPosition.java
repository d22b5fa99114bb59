package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' CameraPosition (play-services-maps, not usable here): centre and zoom of the stand-in map. */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    /**
     * Only centre and zoom are kept, unlike Google Maps' CameraPosition, which also has tilt and
     * bearing.
     */
    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
