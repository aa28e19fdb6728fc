/*
 * Data holder for an authentication reply. It has public fields for a token, an error string and
 * its message, and a Region. Two nested types hold the user's details as strings and a tariff with
 * trip, reserve and park values.
 */
package com.obmerex.content.rest;

import com.obmerex.content.model.Region;

public class AuthResponse {
    public Info info;
    public String error;
    public String token;
    public String errorMessage;
    public Region region;
    public Tariff tariff;

    public static class Info {
        public String id;
        public String name;
        public String surname;
        public String fathername;
        public String email;
        public String username;
        public String wordsecret;
        public String status;
        public String active;
        public String iscard;
        public String isdogovor;
        public String isdocuments;
        public String bonus_balance;
        public String reserved_count;
    }


    public static class Tariff {
        public String trip;
        public String reserve;
        public String park;

    }

}
