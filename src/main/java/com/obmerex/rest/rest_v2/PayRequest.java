/*
 * Volley POST that buys an offer. The offer id and token go into the URL, and the offer id plus a
 * main-card flag go into a form body built by getParams. The retry policy is replaced so a request
 * is tried once with a 10 second timeout. The reply reaches the listener as undecoded JSON text.
 */
package com.obmerex.rest.rest_v2;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.obmerex.content.rest.GetCarsResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayRequest extends StringRequest {

    //TODO: move to constants
    private static final String AND = "&";
    private static final String url = "https://carsharing.example/lk/offersBuy";
    private static Type carsCollectionType =
            new TypeToken<List<GetCarsResponse.CarResponse>>() {
            }.getType();
    private Gson gson = new Gson();

    private int idOffer;
    private int idCard;



    public PayRequest( int idOffer,
                       int isMainCard, String userToken,
                       Response.Listener listener,
                       Response.ErrorListener errorListener) {
        super(Method.POST, String.format(System.getProperty("obmerex.rootUrl", "https://carsharing.example") + "/lk/offersBuy?id=%s&token=%s",
                idOffer,
                userToken),
                listener,
                errorListener);
        this.idOffer = idOffer;
        // The isMainCard argument is kept as idCard and sent as the is_main_card form field.
        this.idCard = isMainCard;
    }



    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // StringRequest posts these as a URL-encoded form body. With isMainCard 1 and idOffer 12
        // the fields are OffersBuyForm[is_main_card]=1 and OffersBuyForm[offerId]=12, with the
        // brackets percent-encoded.
        String OffersBuyFormIsMainCard = "OffersBuyForm[is_main_card]";
        String OffersBuyOfferId = "OffersBuyForm[offerId]";
        Map<String, String> params = new HashMap<>();
        params.put(OffersBuyFormIsMainCard, "" + idCard);
        params.put(OffersBuyOfferId, "" + idOffer);
        return params;
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        // Ignores the given policy: single attempt with a fixed 10 s timeout
        RetryPolicy policy = new RetryPolicy() {

            @Override
            public int getCurrentTimeout() {
                return 10 * 1000;
            }

            @Override
            public int getCurrentRetryCount() { return 0; }

            // Rethrows, so the first failure goes straight to the error listener.
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        };
        // Volley's Request constructor calls this method, so the fixed policy replaces the default
        // one as soon as the request is built.
        return super.setRetryPolicy(policy);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {

        String parsed;
        try {
            // Decoding works as in GetCarsRequest: the bytes become a String in the header's
            // charset, and no JSON is parsed here.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}
