package com.obmerex.content.rest;

/**
 * A kind of partner card as the server lists it: PartnerCardResponse and Card read its id, name
 * and image.
 */
class CardType {

    private int id;
    private String name;
    private String img;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
