/*
 * Clusterable map marker tied to one GeoFence, with its MarkerOptions built once at construction
 * from the given position and icon.
 */
package com.obmerex.content.model;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class GeoFenceMarker implements InterfaceMarker {
    private LatLng position;
    private MarkerOptions marker;
    private GeoFence geoFence;

    public GeoFenceMarker(GeoFence geoFence, LatLng position, BitmapDescriptor icon) {
        this.position = position;
        this.geoFence = geoFence;
        // Must come after the position assignment, because setNewMarker reads getPosition().
        this.marker = setNewMarker(icon);
    }

    public GeoFence getGeoFence() {
        return geoFence;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public MarkerOptions getMarker() {
        return marker;
    }

    @NonNull
    private MarkerOptions setNewMarker(BitmapDescriptor bitmapDescriptor) {
        // Anchor (0,1) puts the icon's bottom-left corner on the position, and the options are
        // created once and reused.
        return new MarkerOptions()
                .position(getPosition())
                .anchor(0.0f, 1.0f)
                .icon(bitmapDescriptor);
    }

}
