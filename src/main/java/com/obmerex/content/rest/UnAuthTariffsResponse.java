/*
 * Wraps a single AuthResponse.Tariff and, unlike TariffsResponse, has no error field.
 */
package com.obmerex.content.rest;


public class UnAuthTariffsResponse {

    public AuthResponse.Tariff tariffs;

}
