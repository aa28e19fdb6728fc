package com.obmerex.content.model;

import com.obmerex.content.rest.AuthResponse;

/**
 * Price set parsed from string tariff fields; each must be a non-null numeric string, or
 * Float.parseFloat throws.
 */
public class Tariff {

    public String id, name;
    public float park, trip, reserve;

    public Tariff(AuthResponse.Tariff tariffResponse) {
        this.park = Float.parseFloat(tariffResponse.park);
        this.trip = Float.parseFloat(tariffResponse.trip);
        this.reserve = Float.parseFloat(tariffResponse.reserve);
    }
}
