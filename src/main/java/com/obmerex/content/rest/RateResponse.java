/*
 * Holds only the errors and mongeo_message strings, both public.
 */
package com.obmerex.content.rest;

public class RateResponse {

    public String errors;
    public String mongeo_message;
}
