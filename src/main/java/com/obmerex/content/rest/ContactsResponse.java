/*
 * Two phone strings plus a list of contacts, each with type, name, address and order strings.
 */
package com.obmerex.content.rest;

import java.util.List;

public class ContactsResponse {

    public String phone1;
    public String phone2;
    public List<contact> contacts;

    public static class contact{
        public String type;
        public String name;
        public String address;
        public String order;
    }


}
