/*
 * Reads text from the first route: its polyline points, and the distance and duration text of its
 * first leg. Every call needs routes, and that route's legs, to be non-empty.
 */
package com.obmerex.content.rest;

import java.util.List;

public class RouteResponse {

    private List<Route> routes;

    private static final int FIRST = 0;

    public List<Route> getRoutes() {
        return routes;
    }

    public String getFirstOverviewPolylineString() {
        return getRoutes().get(FIRST).getOverviewPolylineString();
    }

    public String getDistanceText() {
        return getRoutes().get(FIRST).getLegs().get(FIRST).distance.text;
    }

    public String getDurationText() {
        return getRoutes().get(FIRST).getLegs().get(FIRST).duration.text;
    }
}
