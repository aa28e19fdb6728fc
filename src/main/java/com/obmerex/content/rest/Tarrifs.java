/*
 * Nine public string fields, from type and name to insurance and kasko, with no behaviour.
 */
package com.obmerex.content.rest;

public class Tarrifs {

    public String type;
    public String name;
    public String day;

    public String reserve;
    public String trip;
    public String park;
    public String typeName;
    public String insurance;
    public String kasko;


}
