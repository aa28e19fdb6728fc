/*
 * Converts the reply's Card list into PartnerCard objects, copying each card's id and pan and its
 * type's id, name and image. The error code and message are exposed alongside.
 */
package com.obmerex.content.rest;

import com.obmerex.content.model.PartnerCard;

import java.util.ArrayList;
import java.util.List;

public class PartnerUserCardResponse {

    private List<Card> cards;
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
     * Returns null instead of an empty list when cards is null or empty. Every card must carry a
     * type, since getType() is dereferenced three times per card.
     */
    public List<PartnerCard> getCards(){
        ArrayList<PartnerCard> cards = new ArrayList<>();
        if (this.cards != null && !this.cards.isEmpty()){
            for (Card card : this.cards){
                cards.add(new PartnerCard(card.getId(), card.getType().getId(),
                        card.getType().getName(), card.getPan(), card.getType().getImg()));
            }
        } else {
            cards = null;
        }

        return cards;
    }
}
