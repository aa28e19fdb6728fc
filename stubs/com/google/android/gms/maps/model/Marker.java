package com.google.android.gms.maps.model;

import java.util.Collection;

/**
 * Stand-in for Google Play services' map marker (com.google.android.gms.maps.model.Marker, whose
 * served class wraps the map service, absent here): a marker on the stand-in GoogleMap, made from its
 * MarkerOptions; nothing is drawn. Equal only to itself.
 */
public class Marker {
    private final Collection<Marker> shownOn;
    private LatLng position;
    private final String title;
    private final String snippet;

    /** A marker made from [options], held in [shownOn] (the map's markers) until removed. */
    public Marker(MarkerOptions options, Collection<Marker> shownOn) {
        this.shownOn = shownOn;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        shownOn.add(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** Nothing is drawn, so the image is not kept. */
    public void setIcon(BitmapDescriptor icon) {
    }

    public void remove() {
        shownOn.remove(this);
    }
}
