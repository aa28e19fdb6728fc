package com.obmerex.ui;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.Tracker;

/**
 * The old app's application-wide parts: the Volley queue, the analytics tracker and the device's
 * location. The program's own Application runs, so the old app's screens and services attach
 * this one to it (init) when they start.
 */
public class MyApp extends Application {

    public static Tracker tracker;
    private static MyApp instance;
    private RequestQueue requestQueue;

    public static synchronized MyApp getInstance() {
        return instance;
    }

    /**
     * Attaches the old app to the running application once; later calls return the same one.
     */
    public static synchronized MyApp init(Context context) {
        if (instance == null) {
            MyApp app = new MyApp();
            app.attachBaseContext(context.getApplicationContext());
            app.onCreate();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        tracker = new Tracker();
    }

    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    public boolean isGPSEnabled() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * The freshest fix of the GPS and network providers, or null when there is none or location
     * is not permitted.
     */
    public Location getLastKnownLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return null;
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                return null;
            }
        }
        return best;
    }
}
