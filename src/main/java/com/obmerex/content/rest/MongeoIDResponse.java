/*
 * Exposes a mongeo_id string and a success flag, through getters only.
 */
package com.obmerex.content.rest;

public class MongeoIDResponse {
    private String mongeo_id;
    private boolean success;


    public String getMongeo_id() {
        return mongeo_id;
    }

    public boolean isSuccess() {
        return success;
    }
}
