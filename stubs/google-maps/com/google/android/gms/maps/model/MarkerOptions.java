/*
 * The Maps SDK's MarkerOptions is Parcelable; this stub implements nothing, so it can't be written
 * to a Parcel.
 */
package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' MarkerOptions (play-services-maps, not usable here): what a new marker looks like and where. */
public final class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU = 0.5f, anchorV = 1f;
    private boolean visible = true;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor descriptor) {
        icon = descriptor;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public boolean isVisible() {
        return visible;
    }
}
