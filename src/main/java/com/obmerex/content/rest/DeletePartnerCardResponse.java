/*
 * Reply that holds an integer error code and a message behind getters. NO_ERROR 0 and AUTH_ERROR 1
 * name two code values, and TOKEN and CARD_ID hold literal key strings.
 */
package com.obmerex.content.rest;

public class DeletePartnerCardResponse {

    private String errorMessage;
    private int error;

    public static final int NO_ERROR = 0;
    public static final int AUTH_ERROR = 1;

    public static final String TOKEN = "token";
    public static final String CARD_ID = "card_id";

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getError() {
        return error;
    }
}
