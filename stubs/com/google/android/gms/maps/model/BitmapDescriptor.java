package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' marker image (com.google.android.gms.maps.model.BitmapDescriptor;
 * the served class holds a Binder, which the older app's Gson cannot write when it passes a car, with
 * its marker options, to the tariff screen): nothing is drawn, so it holds nothing.
 */
public final class BitmapDescriptor {
}
