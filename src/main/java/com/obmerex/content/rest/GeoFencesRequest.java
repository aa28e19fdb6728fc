/*
 * Holds an integer error code, a message and a list of GeoFence objects behind getters. NO_ERROR
 * gives zero as the code that means no error.
 */
package com.obmerex.content.rest;

import com.obmerex.content.model.GeoFence;

import java.util.List;

public class GeoFencesRequest {

    public static final int NO_ERROR = 0;

    private int error;
    private String errorMessage;
    private List<GeoFence> geofences;

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getError() {
        return error;
    }

    public List<GeoFence> getGeofences() {
        return geofences;
    }
}
