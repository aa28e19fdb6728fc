package com.obmerex.content.rest;


/**
 * Holds one error string; toString prints it as "error: " followed by the value, or null when it
 * is unset.
 */
public class UploadDocumentsResponse {
    public String error;

    @Override
    public String toString() {
        return String.format(
                "error: %s",
                error
        );
    }
}
