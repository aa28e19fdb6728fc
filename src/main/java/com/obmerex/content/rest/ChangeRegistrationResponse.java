/*
 * Reply that exposes a success flag and a codes string through getters. Three constants hold the
 * literal key names email, phone and status.
 */
package com.obmerex.content.rest;

public class ChangeRegistrationResponse {


    private String codes;
    private boolean success;

    public static final String userMail = "email";
    public static final String userPhone = "phone";
    public static final String status = "status";

    public boolean isSuccess() {
        return success;
    }

    public String getCodes() {
        return codes;
    }

}
