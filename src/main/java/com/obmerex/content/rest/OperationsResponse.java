/*
 * Paged payment reply with paid and notpaid lists and errors and count_pages strings. Each Payment
 * keeps its id, datetime, description and money fields as strings, so amounts must be parsed
 * before any arithmetic.
 */
package com.obmerex.content.rest;

import java.util.List;

public class OperationsResponse {

    public String errors;
    public List<Payment> paid;
    public List<Payment> notpaid;
    public String count_pages;

    public static class Payment{
        public String id;
        public String datetime;
        public String description;
        public String amount;
        public String surcharge;
        public String surcharge_time_left;
        public String penalty;
        public String bonuses;
    }



}
