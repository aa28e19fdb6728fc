package com.obmerex.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapUtils {

    private static final LatLng MOSCOW = new LatLng(55.751244, 37.618423);
    private static final LatLng SAINT_PETERSBURG = new LatLng(59.939095, 30.315868);
    private static final float CITY_ZOOM = 11f;

    /**
     * The street address of a point in the given language, or an empty text when the geocoder
     * knows none.
     */
    public static String getAddress(Context context, LatLng position, String language) throws IOException {
        Geocoder geocoder = new Geocoder(context, new Locale(language));
        List<Address> addresses = geocoder.getFromLocation(position.latitude, position.longitude, 1);
        if (addresses == null || addresses.isEmpty()) return "";
        Address address = addresses.get(0);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (i > 0) builder.append(", ");
            builder.append(address.getAddressLine(i));
        }
        return builder.toString();
    }

    /**
     * The whole city of the region: "msk" is Moscow, any other code Saint Petersburg (the two
     * regions the service has, as the registration's tariff codes show).
     */
    public static CameraUpdate getRegionLocation(String codeRegion) {
        return CameraUpdateFactory.newLatLngZoom("msk".equals(codeRegion) ? MOSCOW : SAINT_PETERSBURG, CITY_ZOOM);
    }
}
