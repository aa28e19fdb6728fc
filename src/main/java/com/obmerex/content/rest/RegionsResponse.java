/*
 * Exposes the error and errors codes, a Region list and a token through getters. NO_ERRORS names
 * the zero code.
 */
package com.obmerex.content.rest;

import com.obmerex.content.model.Region;

import java.util.List;

public class RegionsResponse {

    private int errors;
    private int error;
    private List<Region> regions;
    private String token;

    private Region main_region;


    public static final int NO_ERRORS = 0;

    public int getError() {
        return error;
    }

    public int getErrors() {
        return errors;
    }

    public List<Region> getRegions() {
        return regions;
    }

    public String getToken() {
        return token;
    }

}
