/*
 * Reads JSON text held in mongeo_message in two ways. getErrors builds a localized list of state
 * errors from its codes array, and getTotalPrice reads its total as a float. The class also
 * exposes an int error and a message.
 */
package com.obmerex.content.rest;

import android.content.res.Resources;

import com.obmerex.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReservedCancelResponse {
    public static final int ERROR_100 = 100;
    public String errors;
    public String mongeo_message;

    private String errorMessage;
    private int error;

    public static final String POST_CONFIRM = "confirm";
    public static final int POST_CONFIRM_ASK = 0;
    public static final int POST_CONFIRM_AGREE = 1;

    /**
     * The same six strings are spelled out as literals in getErrors, so a code renamed here must
     * also be renamed in that chain.
     */
    public static final String ERROR_STATE_ENGINE = "error_state_engine";
    public static final String ERROR_STATE_BRAKE = "error_state_brake";
    public static final String ERROR_STATE_LIGHTS = "error_state_lights";
    public static final String ERROR_STATE_LOCK = "error_state_lock";
    public static final String ERROR_STATE_TRUNK = "error_state_trunk";
    public static final String ERROR_STATE_PASS = "error_state_pass";

    /**
     * Returns null for a missing message, unreadable JSON or a missing codes array. Otherwise it
     * returns the title followed by one text per recognized code, in array order.
     */
    public String getErrors(Resources resources) {
        if (mongeo_message == null)
            return null;
        try {
            JSONObject object = new JSONObject(mongeo_message);
            JSONArray jsonArray = object.getJSONArray("codes");
            if (jsonArray != null) {
                StringBuilder builder = new StringBuilder();
                int len = jsonArray.length();
                builder.append(resources.getString(R.string.error_state_title));
                for (int i = 0; i < len; i++) {
                    // Example: codes ["error_state_lock","error_state_pass"] appends the lock text
                    // and then the pass text after the title. Any other code adds nothing.
                    if (jsonArray.get(i).toString().equals("error_state_engine"))
                        builder.append(resources.getString(R.string.error_state_engine));
                    else if (jsonArray.get(i).toString().equals("error_state_brake"))
                        builder.append(resources.getString(R.string.error_state_brake));
                    else if (jsonArray.get(i).toString().equals("error_state_lights"))
                        builder.append(resources.getString(R.string.error_state_lights));
                    else if (jsonArray.get(i).toString().equals("error_state_lock"))
                        builder.append(resources.getString(R.string.error_state_lock));
                    else if (jsonArray.get(i).toString().equals("error_state_trunk"))
                        builder.append(resources.getString(R.string.error_state_trunk));
                    else if (jsonArray.get(i).toString().equals("error_state_pass"))
                        builder.append(resources.getString(R.string.error_state_pass));
                }
                return builder.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getError() {
        return error;
    }

    /**
     * Returns 0 when mongeo_message is null, is not JSON, lacks total, or holds a total that is
     * not a number, because every exception is caught and logged.
     */
    public float getTotalPrice() {
        float totalPrice = 0;
        try {
            final JSONObject mongeoResponse = new JSONObject(mongeo_message);
            // Example: {"total":"12.5"} yields 12.5f.
            totalPrice = Float.parseFloat(mongeoResponse.getString("total"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalPrice;
    }
}
