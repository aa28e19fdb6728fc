/*
 * Reply read through getters: integer error and errors codes, a message and a Region. Two
 * constants hold the literal key strings token and region.
 */
package com.obmerex.content.rest;

import com.obmerex.content.model.Region;

public class ChangeRegionResponse {

    private int error;
    private String errorMessage;
    private int errors;
    private Region region;

    public static final String POST_TOKEN = "token";
    public static final String POST_REGION = "region";

    public int getError() {
        return error;
    }

    public int getErrors() {
        return errors;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Region getRegion() {
        return region;
    }
}
