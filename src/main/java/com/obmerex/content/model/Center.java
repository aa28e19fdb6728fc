/*
 * Gson target for shape JSON that holds one center coordinate pair.
 */
package com.obmerex.content.model;

class Center {

    /**
     * lat
     * lon
     */
    double[] center;

    public double[] getCenter() {
        return center;
    }
}
