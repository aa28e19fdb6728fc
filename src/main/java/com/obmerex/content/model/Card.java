/*
 * Payment card record, built either locally or from a server card entry whose string fields are
 * converted here.
 */
package com.obmerex.content.model;

import com.obmerex.content.rest.CardResponse;

public class Card {
    public long id;
    public String pan;
    public boolean isMain;

    public Card(String pan, boolean isMain){
        this.pan = pan;
        this.isMain = isMain;
    }

    public Card(CardResponse.Card item) {
        // Throws NumberFormatException when the id string is not numeric.
        this.id = Long.parseLong(item.id);
        this.pan = item.pan;
        // Only the exact string "1" marks the main card, and is_main must be non-null.
        this.isMain = item.is_main.equals("1");
    }

}
