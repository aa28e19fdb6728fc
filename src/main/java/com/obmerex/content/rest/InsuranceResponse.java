/*
 * Reply that holds error codes and a message. isOk reports true only when the error field equals
 * NO_ERRORS, which is zero.
 */
package com.obmerex.content.rest;

public class InsuranceResponse {


    private int errors;
    private int error;
    private String errorMessage;

    private static final int NO_ERRORS = 0;

    public boolean isOk() {
        return error == NO_ERRORS;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
