/*
 * Gson target for the list of coordinate pairs in a polygon shape.
 */
package com.obmerex.content.model;

import java.util.List;

class Points {

    List<double[]> points;

    /**
     * List of lat-lon coordinates
     */
    public List<double[]> getPoints() {
        return points;
    }
}
