package com.google.android.gms.maps.model;

import android.content.Context;
import android.content.res.Resources;

import java.io.InputStream;
import java.util.Scanner;

/** Stand-in for Google Maps' MapStyleOptions (play-services-maps, not usable here): the style JSON of a raw resource. */
public final class MapStyleOptions {
    private final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }

    /** Throws Resources.NotFoundException when there is no such resource. */
    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) throws Resources.NotFoundException {
        try (InputStream in = context.getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new MapStyleOptions(scanner.hasNext() ? scanner.next() : "");
        } catch (java.io.IOException e) {
            throw new Resources.NotFoundException("raw resource " + resourceId + ": " + e);
        }
    }

    public String getJson() {
        return json;
    }
}
