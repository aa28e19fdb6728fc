/*
 * Turns the reply's list of CardType entries into PartnerCard objects, and also exposes an error
 * code and a message. Each type becomes a card with no id and an empty pan, so every result
 * carries only the type's id, name and image.
 */
package com.obmerex.content.rest;

import com.obmerex.content.model.PartnerCard;

import java.util.ArrayList;
import java.util.List;

public class PartnerCardResponse {

    private static final String EMPTY = "";
    private static final int NO_ID = -1;
    private List<CardType> types;
    private String errorMessage;
    private int error;

    public static final int NO_ERROR = 0;
    public static final int AUTH_ERROR = 1;


    public int getError() {
        return error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Returns null, not an empty list, when types is null or empty, so callers must check for null
     * before iterating.
     */
    public List<PartnerCard> getCards(){
        ArrayList<PartnerCard> cards = new ArrayList<>();
        if (types != null && !types.isEmpty()){
            for (CardType type : types){
                // Example: a type with id 3 gives PartnerCard(-1, 3, its name, an empty pan, its
                // image), because NO_ID is -1.
                cards.add(new PartnerCard(NO_ID, type.getId(), type.getName(), EMPTY, type.getImg()));
            }
        } else {
            cards = null;
        }

        return cards;
    }
}
