// Stand-in for Google Maps' UI settings (com.google.android.gms.maps.UiSettings): the blank map has
// no gestures or buttons to change.
package com.google.android.gms.maps;

public final class UiSettings {
    public void setAllGesturesEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
