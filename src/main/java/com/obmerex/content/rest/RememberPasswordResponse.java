/*
 * Holds only the error and errorMessage strings, the same shape as the change replies.
 */
package com.obmerex.content.rest;

public class RememberPasswordResponse {

    public String error;
    public String errorMessage;
}
