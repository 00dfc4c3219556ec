package com.google.android.gms.maps.model;

/**
 * Stand-in for a Google Maps marker image (com.google.android.gms.maps.model.BitmapDescriptor).
 */
public final class BitmapDescriptor {
}
