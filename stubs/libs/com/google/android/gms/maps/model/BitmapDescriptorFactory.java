// Stand-in for Google Maps' marker image factory (com.google.android.gms.maps.model.BitmapDescriptorFactory);
// the blank map draws no marker images.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor();
    }
}
