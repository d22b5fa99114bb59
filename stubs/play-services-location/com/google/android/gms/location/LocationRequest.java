package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationRequest: how often updates are wanted. The stand-in client asks
 * the platform's providers at the interval; the priority is kept only.
 */
public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    /**
     * Starts at 0 ms with high accuracy, while the real request defaults to an hour at balanced
     * power accuracy.
     */
    private long interval;
    private long fastestInterval;
    private int priority = PRIORITY_HIGH_ACCURACY;

    public long getInterval() {
        return interval;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
