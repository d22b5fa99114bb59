package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' GoogleMap (play-services-maps needs Google Play services and its servers, not here).
 * No tiles: it keeps the markers, the camera and the listeners the screens set, hands marker taps back and
 * is drawn as a plain placeholder by SupportMapFragment's view. The projection is a flat one: at zoom z a
 * degree is 256 * 2^z / 360 pixels, in both directions.
 */
public class GoogleMap {
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        void onCameraMoveStarted(int reason);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    static final int REASON_GESTURE = 1, REASON_DEVELOPER_ANIMATION = 3;

    final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
    private final UiSettings uiSettings = new UiSettings();
    private boolean myLocationEnabled;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private boolean loaded;
    View view;

    GoogleMap() {
    }

    static double pixelsPerDegree(float zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }

    static float clampZoom(float zoom) {
        return Math.max(2f, Math.min(21f, zoom));
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this::changed);
        markers.add(marker);
        changed();
        return marker;
    }

    private void changed() {
        for (int i = markers.size() - 1; i >= 0; i--) {
            if (markers.get(i).isRemoved()) markers.remove(i);
        }
        if (view != null) view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        cameraMoveStarted(REASON_DEVELOPER_ANIMATION);
        setCamera(update);
        cameraIdle();
    }

    void cameraMoveStarted(int reason) {
        if (cameraMoveStartedListener != null) cameraMoveStartedListener.onCameraMoveStarted(reason);
    }

    void setCamera(CameraUpdate update) {
        camera = update.move.from(camera, view == null ? 0 : view.getWidth(), view == null ? 0 : view.getHeight());
        if (view != null) view.invalidate();
    }

    void cameraIdle() {
        if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
    }

    /** A tap on a marker: the listener's answer true consumes it, otherwise the camera centres on the marker. */
    void markerTapped(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            // No info window is opened, unlike Google Maps, whose default for an unconsumed marker
            // click also shows the marker's info window.
            moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), camera.zoom));
        }
    }

    /** Called by the placeholder view once it has a size. */
    void loaded() {
        loaded = true;
        OnMapLoadedCallback callback = mapLoadedCallback;
        mapLoadedCallback = null;
        if (callback != null) callback.onMapLoaded();
    }

    /** false when the style is not a JSON array of style rules. */
    public boolean setMapStyle(MapStyleOptions style) {
        if (style == null) return true;
        try {
            new JSONArray(style.getJson());
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only the flag is kept, and no location dot is drawn, unlike Google Maps, which throws
        // SecurityException without a location permission.
        myLocationEnabled = enabled;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** Called once, when the map view has been laid out (at once if it already has). */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (loaded && view != null) view.post(this::loaded);
    }
}
