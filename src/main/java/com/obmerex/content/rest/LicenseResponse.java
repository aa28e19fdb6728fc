/*
 * Exposes a success flag and a file string through getters.
 */
package com.obmerex.content.rest;

public class LicenseResponse {

    private String codes;
    private boolean success;
    private String file;

    public boolean isSuccess() {
        return success;
    }

    public String getFile() {
        return file;
    }
}
