package com.google.android.gms.maps.model;

import java.util.Collection;
import java.util.List;

/**
 * Stand-in for Google Play services' map polygon (com.google.android.gms.maps.model.Polygon, whose
 * served class wraps the map service, absent here): a polygon on the stand-in GoogleMap, made from
 * its PolygonOptions; nothing is drawn.
 */
public final class Polygon {
    private final Collection<Polygon> shownOn;
    private final List<LatLng> points;

    /** A polygon made from [options], held in [shownOn] (the map's polygons) until removed. */
    public Polygon(PolygonOptions options, Collection<Polygon> shownOn) {
        this.shownOn = shownOn;
        this.points = options.getPoints();
        shownOn.add(this);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        shownOn.remove(this);
    }
}
