/*
 * Reuses AuthResponse.Tariff for its tariffs field, beside an error string.
 */
package com.obmerex.content.rest;

public class TariffsResponse {

    public AuthResponse.Tariff tariffs;
    public String error;

}
