/*
 * Holds the errors, errorMessage and mongeo_message strings of a reply, all public.
 */
package com.obmerex.content.rest;

public class ConfirmResponse {

    public String errors;
    public String errorMessage;
    public String mongeo_message;
}
