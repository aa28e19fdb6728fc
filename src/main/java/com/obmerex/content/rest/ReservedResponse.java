/*
 * Reserve reply with errors, reasons, messages, an int free flag, an int reserve time left and a
 * reserve_type string, read through small helpers.
 */
package com.obmerex.content.rest;

import java.util.List;

public class ReservedResponse {

    public String errors;
    public int free;
    public List<String> reason;
    public String mongeo_message;
    public int reserve_time_left;
    public String message;

    private static final String DAY_RESERVE = "day";
    private static final String MINUTE_RESERVE = "minutes";
    public String reserve_type;

    public static final String TYPE_RESERVE = "type";

    /**
     * Counts as free only when free equals 1; 0, 2 or any other value reads as not free.
     */
    public boolean isFree() {
        return free == 1;
    }

    /**
     * True only for the exact string day; minutes or any other value gives false. reserve_type
     * must be set before this call.
     */
    public boolean isDayReserve() {
        return reserve_type.equals(DAY_RESERVE);
    }

    public int getReserveTimeLeft() {
        return reserve_time_left;
    }

    @Override
    public String toString() {
        // Prints only errors, reason and mongeo_message; the other fields are left out.
        return String.format(
                "errors: %s, reason: %s, mongeo_message: %s",
                errors,
                reason,
                mongeo_message
        );
    }

}
