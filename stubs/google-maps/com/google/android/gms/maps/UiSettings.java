package com.google.android.gms.maps;

/** Stand-in for Google Maps' UiSettings (play-services-maps, not usable here): the switches the screens set, kept. */
public final class UiSettings {
    /**
     * The switches are only kept, unlike Google Maps: no controls are drawn, and no gesture obeys
     * them.
     */
    private boolean rotateGestures = true, tiltGestures = true, zoomControls = true, mapToolbar = true, myLocationButton = true;

    UiSettings() {
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGestures;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public boolean isTiltGesturesEnabled() {
        return tiltGestures;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControls;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public boolean isMapToolbarEnabled() {
        return mapToolbar;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButton;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }
}
