/*
 * Exposes an int error and a Tarrifs object, through getters only.
 */
package com.obmerex.content.rest;

public class TariffResponse {

    private int error;
    private Tarrifs tariffs;

    public Tarrifs getTariffs() {
        return tariffs;
    }

    public int getError() {
        return error;
    }
}
