/*
 * Base for map items that the clustering library groups by position, each also carrying
 * MarkerOptions for drawing; subclasses pass the position through the constructor.
 */
package com.obmerex.content.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;

public abstract class AbstractMarker implements ClusterItem {
    protected LatLng position;
    /**
     * Stays null until setMarker is called.
     */
    protected MarkerOptions marker;

    @Override
    public LatLng getPosition() {
        return position;
    }

    protected AbstractMarker(LatLng position) {
        setPosition(position);
    }

    public MarkerOptions getMarker() {
        return marker;
    }

    public void setMarker(MarkerOptions marker) {
        this.marker = marker;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}
