/*
 * Carries errors and errorMessage strings and an int error. getError returns that int, and
 * NO_ERRORS names the zero value.
 */
package com.obmerex.content.rest;

public class OperationPayResponse {
    public String errors;
    public String errorMessage;
    public int error;
    public static final int NO_ERRORS = 0;

    public int getError() {
        return error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
