/*
 * Package-private card record that exposes a pan, a numeric id and a CardType through read-only
 * getters.
 */
package com.obmerex.content.rest;

class Card {

    private String pan;
    private int id;
    private CardType type;

    public CardType getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public String getPan() {
        return pan;
    }
}
