/*
 * Reply that holds an errors string and cards whose id, pan and is_main are strings.
 */
package com.obmerex.content.rest;

import java.util.List;

public class CardResponse {

    public String errors;
    public List<Card> cards;

    public static class Card{
        public String id;
        public String pan;
        public String is_main;
    }

}
