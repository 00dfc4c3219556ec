package com.google.android.gms.maps.model;

/**
 * Stand-in for a Google Maps camera position (com.google.android.gms.maps.model.CameraPosition).
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
