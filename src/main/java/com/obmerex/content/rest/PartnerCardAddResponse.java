/*
 * Exposes an integer error code and a message; NO_ERROR 0 and AUTH_ERROR 1 name two codes. The
 * other constants hold the literal key for token and four bracketed keys such as
 * PartnerCards[pan].
 */
package com.obmerex.content.rest;

public class PartnerCardAddResponse {

    private String errorMessage;
    private int error;

    public static final int NO_ERROR = 0;
    public static final int AUTH_ERROR = 1;

    public static final String TOKEN = "token";
    public static final String PAN = "PartnerCards[pan]";
    public static final String CARDHOLDER_NAME = "PartnerCards[cardholderName]";
    public static final String EXPIRATION = "PartnerCards[expiration]";
    public static final String TYPE_ID = "PartnerCards[type_id]";

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getError() {
        return error;
    }
}
