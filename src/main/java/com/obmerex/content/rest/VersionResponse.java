package com.obmerex.content.rest;

/**
 * Exposes an int version and a private message string through getters; error is a public string.
 */
public class VersionResponse {

    public String error;
    public int version;
    private String message;

    public int getVersion() {
        return version;
    }

    public String getMessage() {
        return message;
    }
}
