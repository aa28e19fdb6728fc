/*
 * Gson target for a circle shape, read by GeoFence when building circle drawing options.
 */
package com.obmerex.content.model;

class Circle {

    /**
     * lat
     * lon
     */
    double[] center;

    /**
     * in meters
     */
    double radius;

    public double getRadius() {
        return radius;
    }

    public double[] getCenter() {
        return center;
    }
}
