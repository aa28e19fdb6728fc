package com.obmerex.utils;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes a route's overview polyline (the directions service's encoded polyline format).
 */
public class PolylineDecoder {

    public static List<LatLng> getListLatLng(String encoded) {
        List<LatLng> points = new ArrayList<>();
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int[] result = next(encoded, index);
            lat += result[0];
            result = next(encoded, result[1]);
            lng += result[0];
            index = result[1];
            points.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return points;
    }

    /**
     * One signed value from index on; returns it and the index after it.
     */
    private static int[] next(String encoded, int index) {
        int shift = 0, result = 0, b;
        do {
            b = encoded.charAt(index++) - 63;
            result |= (b & 0x1f) << shift;
            shift += 5;
        } while (b >= 0x20);
        return new int[]{(result & 1) != 0 ? ~(result >> 1) : (result >> 1), index};
    }
}
