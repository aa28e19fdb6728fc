/*
 * Holds an int errorCode and a message; getError returns errorCode, and NO_ERROR 0 and AUTH_ERROR
 * 1 name two of its values.
 */
package com.obmerex.content.rest;



public class PayResponse {

    public static final int NO_ERROR = 0;
    public static final int AUTH_ERROR = 1;

    public int errorCode;
    public String errorMessage;

    public int getError() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
