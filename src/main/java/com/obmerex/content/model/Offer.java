package com.obmerex.content.model;

/**
 * A package of minutes for sale, as the server lists it; the texts are shown as they come.
 */
public class Offer {

    private int id;
    private String name;
    private String minutes;
    private String price;
    private String profit;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMinutes() {
        return minutes;
    }

    public String getPrice() {
        return price;
    }

    public String getProfit() {
        return profit;
    }
}
