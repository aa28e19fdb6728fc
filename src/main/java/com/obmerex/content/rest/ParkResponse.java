/*
 * Turns the JSON text in mongeo_message into one readable string of state errors. getErrors parses
 * the text, reads its codes array, and appends a localized title followed by the localized text
 * for each recognized code. It returns null when there is no message or the JSON cannot be read.
 */
package com.obmerex.content.rest;

import android.content.res.Resources;

import com.obmerex.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParkResponse {
    public String errors;
    public String mongeo_message;

    /**
     * Needs Resources to look up strings. Unrecognized codes are skipped silently, so an empty
     * array, or one holding only unknown codes, yields just the title.
     */
    public String getErrors(Resources resources) {
        if (mongeo_message == null)
            return null;
        try {
            JSONObject object = new JSONObject(mongeo_message);
            // getJSONArray throws JSONException when codes is missing or is not an array; that
            // lands in the catch, so the method returns null rather than the bare title.
            JSONArray jsonArray = object.getJSONArray("codes");
            if (jsonArray != null) {
                StringBuilder builder = new StringBuilder();
                int len = jsonArray.length();
                builder.append(resources.getString(R.string.error_state_title));
                for (int i = 0; i < len; i++) {
                    // Each entry is compared through toString, and the texts keep the array's
                    // order. Example: codes ["error_state_brake","x"] gives the title, then the
                    // brake text, and x adds nothing.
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
}
