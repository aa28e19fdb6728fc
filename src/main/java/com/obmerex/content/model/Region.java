package com.obmerex.content.model;

/**
 * A city the service runs in, as the server lists it: code goes back to the server (and into the
 * settings), title is shown.
 */
public class Region {

    private String code;
    private String title;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }
}
