/*
 * Converts one server operation record, given as strings, into typed payment fields and splits the
 * amount into bonus and card parts.
 */
package com.obmerex.content.model;

import com.obmerex.content.rest.OperationsResponse;

import java.util.Date;

public class Payment {

    public static final int STATUS_NOT_PAID = 0;
    public static final int STATUS_PAID = 1;
    public long id;
    public Date date;
    public String comment;
    public float amount;
    public float byBonus;
    public float byCard;

    public String penalty;
    public String surcharge;
    public String surcharge_time_left;

    public int status = STATUS_NOT_PAID;

    public Payment(OperationsResponse.Payment item, int status) {
        this.id = Long.parseLong(item.id);
        // datetime is in epoch seconds, while Date expects milliseconds.
        this.date = new Date(Long.parseLong(item.datetime) * 1000);
        this.comment = item.description;
        this.status = status;
        this.amount = Float.parseFloat(item.amount);
        // For a negative amount, e.g. amount -500 with bonuses "200", byBonus is 200 and byCard is
        // 300. Otherwise the whole amount goes to byBonus and byCard stays 0.
        if (amount < 0) {
            byBonus = Float.parseFloat(item.bonuses);
            byCard = Math.abs(amount) - byBonus;
        } else {
            byBonus = amount;
        }

        this.penalty = item.penalty;
        this.surcharge = item.surcharge;
        this.surcharge_time_left = item.surcharge_time_left;

        // surcharge must be non-null; "0" means none, and in that case a non-empty
        // surcharge_time_left adds the remaining-time note instead.
        if (!surcharge.equals("0")) {
            this.comment += "\n(пени " + surcharge + "руб.)";
        } else if (!surcharge_time_left.equals("")) {
            this.comment += "\n(до начисления пени " + surcharge_time_left + ")";
        }
    }

}
