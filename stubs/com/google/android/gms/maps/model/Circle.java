package com.google.android.gms.maps.model;

import java.util.Collection;

/**
 * Stand-in for Google Play services' map circle (com.google.android.gms.maps.model.Circle, whose
 * served class wraps the map service, absent here): a circle on the stand-in GoogleMap, made from
 * its CircleOptions; nothing is drawn.
 */
public final class Circle {
    private final Collection<Circle> shownOn;
    private LatLng center;
    private final double radius;

    /** A circle made from [options], held in [shownOn] (the map's circles) until removed. */
    public Circle(CircleOptions options, Collection<Circle> shownOn) {
        this.shownOn = shownOn;
        this.center = options.getCenter();
        this.radius = options.getRadius();
        shownOn.add(this);
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void remove() {
        shownOn.remove(this);
    }
}
