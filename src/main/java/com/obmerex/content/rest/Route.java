package com.obmerex.content.rest;

import java.util.List;

class Route {

    private OverviewPolyline overview_polyline;
    private String copyrights;
    private List<Leg> legs;


    /**
     * Throws NullPointerException when overview_polyline is missing.
     */
    public String getOverviewPolylineString() {
        return overview_polyline.getPoints();
    }

    public List<Leg> getLegs() {
        return legs;
    }
}
