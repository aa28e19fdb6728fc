package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for Google Play services' marker images (com.google.android.gms.maps.model.
 * BitmapDescriptorFactory, which asks the map service, absent here): the stand-in BitmapDescriptor,
 * which holds nothing since nothing is drawn.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor();
    }
}
