package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' Marker (play-services-maps, not usable here): a marker on the stand-in map. */
public final class Marker {
    public final MarkerOptions options;
    private LatLng position;
    private boolean removed;
    private final Runnable onChange;

    /** Made by GoogleMap.addMarker; onChange redraws the map. */
    public Marker(MarkerOptions options, Runnable onChange) {
        if (options.getPosition() == null) throw new IllegalArgumentException("no position");
        this.options = options;
        this.position = options.getPosition();
        this.onChange = onChange;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
        onChange.run();
    }

    public void remove() {
        removed = true;
        onChange.run();
    }

    public boolean isRemoved() {
        return removed;
    }
}
