/*
 * Holds a list of cars plus a reply-wide reserve time left, reserve type and error. In each
 * CarResponse every field is a string except life_insurance, which is an int, so coordinates,
 * intervals and fuel must be parsed before any arithmetic.
 */
package com.obmerex.content.rest;

import java.util.List;

public class GetCarsResponse {
    public List<CarResponse> cars;
    /**
     * This is a double, while each car's own reserve_time_left is a string.
     */
    public double reserve_time_left;
    public String reserve_type;
    public String error;


    public static class CarResponse{
        public String reserve_time_left;
        public String id;
        public String model;
        public String reg_number;
        public String vin;
        public String lat;
        public String lon;
        public String time;
        public String reserve_interval;
        public String taken_interval;
        public String time_taken_interval;
        public String rate_interval;
        public String park_interval;
        public String color;
        public int life_insurance;
        public String status;
        public String last_interval;
        public String reserve_type;
        public String height;
        public String fuel;
        public String time_reserved;
        public String time_taken;

    }




}
