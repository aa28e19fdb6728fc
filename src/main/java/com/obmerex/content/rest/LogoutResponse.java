/*
 * Holds one package-visible integer error code, read through getError.
 */
package com.obmerex.content.rest;

public class LogoutResponse {

    int error;


    public int getError() {
        return error;
    }
}
