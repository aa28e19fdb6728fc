/*
 * Holds the error code and message returned for a promocode change.
 */
package com.obmerex.content.model;

public class ChangePromocodeResponse {

    public String error;
    public String errorMessage;
}
