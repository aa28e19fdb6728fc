/*
 * Volley GET request that asks the backend for cars near a point and hands the raw reply text to
 * the listener. The constructor builds the whole query URL, getParams adds nothing, and
 * parseNetworkResponse decodes the bytes without parsing JSON, so the listener maps the String
 * itself.
 */
package com.obmerex.rest.rest_v2;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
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

public class GetCarsRequest extends StringRequest {

    //TODO: move to constants
    private static final String AND = "&";
    private static final String url = "https://carsharing.example/admin.php?r=api/carsNear";
    private static Type carsCollectionType =
            new TypeToken<List<GetCarsResponse.CarResponse>>() {
    }.getType();
    private Gson gson = new Gson();

    private String userToken;
    private double lat;
    private double lon;


    public GetCarsRequest(String userToken, double lat, double lon, double radius, Response.Listener listener, Response.ErrorListener errorListener) {
        // Root comes from the obmerex.rootUrl system property, else the default host. %s uses
        // Double.toString, so lat 55.75, lon 37.6 and radius 500.0 appear as
        // lat=55.75&lon=37.6&radius=500.0 in any locale, and a null token becomes the text null.
        super(Method.GET, String.format(System.getProperty("obmerex.rootUrl", "https://carsharing.example") + "/admin.php?r=api/carsNear&token=%s&lat=%s&lon=%s&radius=%s", userToken, lat, lon, radius), listener, errorListener);
        this.userToken = userToken;
        this.lat = lat;
        this.lon = lon;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Every value is already in the query string, so no extra parameters are supplied.
        return new HashMap<>();
    }

    private String getFinaleURL(String userToken, String lat, String lon) {

        return "https://carsharing.example/admin.php?r=api/carsNear&token=" + userToken + "&lat=" + lat + "&lon=" + lon;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {

        String parsed;
        try {
            // Charset comes from the Content-Type header, and Volley falls back to ISO-8859-1 when
            // none is given. The cache entry is built from the response headers.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}
