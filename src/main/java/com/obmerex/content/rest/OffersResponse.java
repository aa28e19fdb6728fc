/*
 * Exposes an Offer list, an integer error and a message through getters. NO_ERRORS gives zero as
 * the value to compare getError against.
 */
package com.obmerex.content.rest;

import com.obmerex.content.model.Offer;

import java.util.List;


public class OffersResponse {

    public static final int NO_ERRORS = 0;

    private List<Offer> offers;
    private int error;
    private String errorMessage;

    public List<Offer> getOffers() {
        return offers;
    }

    public int getError() {
        return error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
