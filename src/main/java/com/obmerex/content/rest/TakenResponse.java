/*
 * Holds the errors, errorMessage and mongeo_message strings and does no parsing.
 */
package com.obmerex.content.rest;

public class TakenResponse {

    public String errors;
    public String errorMessage;
    public String mongeo_message;

}
