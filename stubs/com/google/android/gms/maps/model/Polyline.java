package com.google.android.gms.maps.model;

import java.util.Collection;
import java.util.List;

/**
 * Stand-in for Google Play services' map polyline (com.google.android.gms.maps.model.Polyline, whose
 * served class wraps the map service, absent here): a line on the stand-in GoogleMap, made from its
 * PolylineOptions; nothing is drawn.
 */
public final class Polyline {
    private final Collection<Polyline> shownOn;
    private final List<LatLng> points;

    /** A line made from [options], held in [shownOn] (the map's polylines) until removed. */
    public Polyline(PolylineOptions options, Collection<Polyline> shownOn) {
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
