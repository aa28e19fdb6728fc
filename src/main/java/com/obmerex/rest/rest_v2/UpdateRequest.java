/*
 * Volley POST that sends a prebuilt JSON string to the registration update endpoint and gives the
 * reply text to the listener. Because getBody is overridden, getParams is never used.
 */
package com.obmerex.rest.rest_v2;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class UpdateRequest extends StringRequest {

    private static final String PROTOCOL_CHARSET = "utf-8";
    private static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", PROTOCOL_CHARSET);
    private String data;

    public UpdateRequest(String data, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, "https://customers.carsharing.example/reg/update", listener, errorListener);
        this.data = data;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // data must be non-null, since it is dereferenced each time Volley asks for the body.
        return data.getBytes();
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }
}
