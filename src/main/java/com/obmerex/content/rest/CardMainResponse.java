/*
 * Reply holder that carries only an errors string and no other data.
 */
package com.obmerex.content.rest;

public class CardMainResponse {

    public String errors;
}
