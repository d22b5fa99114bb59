package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** Stand-in for Google Maps' CameraUpdate (play-services-maps, not usable here): a move of the stand-in map's camera. */
public final class CameraUpdate {
    interface Move {
        CameraPosition from(CameraPosition camera, int width, int height);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
