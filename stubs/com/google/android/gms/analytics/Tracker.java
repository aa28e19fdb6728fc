package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Google Analytics' Tracker (play-services-analytics, not served in a version that
 * resolves here): no analytics service, the hits go to the log.
 */
public class Tracker {

    public void send(Map<String, String> params) {
        Log.d("Tracker", String.valueOf(params));
    }
}
