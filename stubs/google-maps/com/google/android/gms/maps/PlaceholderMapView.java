/*
 * A flat colour stands in for Google Maps' tiles, and only a one-finger drag moves the camera:
 * there is no pinch zoom, rotation or tilt as in Google Maps. A marker with no icon is drawn as a
 * 24-pixel red circle, not as Google Maps' default pin.
 */
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The stand-in map's view (part of the Google Maps stand-in): a plain background with the markers drawn at
 * their places; a drag moves the camera, a tap on a marker goes to GoogleMap.
 */
@SuppressLint("ViewConstructor")
final class PlaceholderMapView extends View {
    private static final int BACKGROUND = Color.rgb(0xE8, 0xE6, 0xDF), MARKER = Color.rgb(0xD9, 0x3B, 0x30);
    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    PlaceholderMapView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        map.view = this;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setColor(MARKER);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getWidth() > 0 && getHeight() > 0) map.loaded();
    }

    /**
     * The position is scaled linearly in degrees on both axes, unlike Google Maps' Web Mercator,
     * so points far from the equator land elsewhere than on a real map.
     */
    private float[] place(LatLng point) {
        CameraPosition camera = map.getCameraPosition();
        double perDegree = GoogleMap.pixelsPerDegree(camera.zoom);
        return new float[]{(float) (getWidth() / 2.0 + (point.longitude - camera.target.longitude) * perDegree),
                (float) (getHeight() / 2.0 - (point.latitude - camera.target.latitude) * perDegree)};
    }

    /** left, top, right, bottom of the marker's image on screen. */
    private float[] box(Marker marker) {
        MarkerOptions o = marker.options;
        Bitmap icon = o.getIcon() == null ? null : o.getIcon().getBitmap();
        float w = icon == null ? 24 : icon.getWidth(), h = icon == null ? 24 : icon.getHeight();
        float[] p = place(marker.getPosition());
        float left = p[0] - o.getAnchorU() * w, top = p[1] - o.getAnchorV() * h;
        return new float[]{left, top, left + w, top + h};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        for (Marker marker : map.markers) {
            if (!marker.options.isVisible()) continue;
            float[] b = box(marker);
            Bitmap icon = marker.options.getIcon() == null ? null : marker.options.getIcon().getBitmap();
            if (icon != null) canvas.drawBitmap(icon, b[0], b[1], null);
            else canvas.drawCircle((b[0] + b[2]) / 2, (b[1] + b[3]) / 2, (b[2] - b[0]) / 2, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                    map.cameraMoveStarted(GoogleMap.REASON_GESTURE);
                }
                if (dragging) map.setCamera(CameraUpdateFactory.scrollBy(lastX - x, lastY - y));
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.cameraIdle();
                    return true;
                }
                for (int i = map.markers.size() - 1; i >= 0; i--) {
                    Marker marker = map.markers.get(i);
                    float[] b = box(marker);
                    if (marker.options.isVisible() && x >= b[0] && x <= b[2] && y >= b[1] && y <= b[3]) {
                        map.markerTapped(marker);
                        return true;
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
