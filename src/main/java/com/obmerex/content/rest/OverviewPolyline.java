/*
 * Package-private holder of one points string, which Route reads through getPoints.
 */
package com.obmerex.content.rest;

class OverviewPolyline {

    private String points;

    public String getPoints() {
        return points;
    }
}
