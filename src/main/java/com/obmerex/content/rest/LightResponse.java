/*
 * Holds an errors string and a seconds count that is kept as a string.
 */
package com.obmerex.content.rest;

public class LightResponse {
    public String errors;
    public String seconds;
}
