/*
 * Each start makes one look for nearby cars. If the locator switch is off, the service stops and
 * sets no new alarm, which ends the cycle. Otherwise it queues a GetCarsRequest with the stored
 * token, the last known position and the radius in km, then sets a one-minute alarm for the next
 * start. The reply and error callbacks both stop the service, and a reply that contains a car
 * posts the notification.
 */
package com.obmerex.services;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.obmerex.R;
import com.obmerex.content.rest.GetCarsResponse;
import com.obmerex.prefs.Prefs_;
import com.obmerex.receivers.CarsInLocationReceiver;
import com.obmerex.rest.rest_v2.GetCarsRequest;
import com.obmerex.ui.MainActivity_;
import com.obmerex.ui.MyApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The car locator. While it is switched on in the settings, it asks the server for the free car
 * nearest to the user's last known location within the chosen distance; when there is one it
 * tells the user (with the sound and vibration the settings ask for), and a tap opens the map on
 * that car. Then it sets the alarm that CarsInLocationReceiver turns into the next look.
 */
public class CarsInLocationService extends Service implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = CarsInLocationService.class.getName();

    // The settings screen writes these and cancels the alarm with the same action and request
    // code.
    private static final String LOCATOR_DISTANCE = "LOCATOR_DISTANCE_FLOAT";
    private static final String IS_LOCATOR_ENABLE = "IS_LOCATOR_ENABLE";
    private static final String IS_VIBRO_NOTIFY_LOCATOR_ENABLE = "IS_VIBRO_NOTIFY_LOCATOR_ENABLE";
    private static final String IS_SOUND_NOTIFY_LOCATOR_ENABLE = "IS_SOUND_NOTIFY_LOCATOR_ENABLE";
    /**
     * In metres, the unit the settings use; 1000 m becomes 1.0 km after METERS_TO_KM.
     */
    private static final float DEFAULT_DISTANCE = 1000f;
    private static final float METERS_TO_KM = 0.001f;
    private static final int ALARM_REQUEST_CODE = 5468;
    private static final long REFRESH_INTERVAL = 60 * 1000L;
    /**
     * Android vibration pattern: wait 100 ms, vibrate 1 s, pause 200 ms, vibrate 1 s, played once.
     */
    private static final long[] VIBRATION_PATTERN = {100L, 1000L, 200L, 1000L};
    private static final String CHANNEL = "locator";
    /**
     * This equals ALARM_REQUEST_CODE, but one is a broadcast PendingIntent and the other an
     * activity one, so they never match. The fixed id makes each new car notification replace the
     * one before it.
     */
    private static final int NOTIFICATION_ID = 5468;

    private final Gson gson = new Gson();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplication());
        // Returning before scheduleNextLook is what stops the repeating looks once the switch is
        // off.
        if (!settings.getBoolean(IS_LOCATOR_ENABLE, false)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        MyApp app = MyApp.init(this);
        Location location = app.getLastKnownLocation();
        // Without a location, no request is sent and the service stops, but the alarm below is
        // still set, so the next look tries again.
        if (location != null) {
            // The setting is in metres and the request takes km, e.g. 2500 × 0.001 = 2.5.
            double km = settings.getFloat(LOCATOR_DISTANCE, DEFAULT_DISTANCE) * METERS_TO_KM;
            app.addToRequestQueue(new GetCarsRequest(new Prefs_(this).token().getOr(""),
                    location.getLatitude(), location.getLongitude(), km, this, this));
        } else {
            stopSelf();
        }
        scheduleNextLook();
        return START_NOT_STICKY;
    }

    private void scheduleNextLook() {
        Intent alarm = new Intent(CarsInLocationReceiver.ACTION_REFRESH_LOCATION_CARS_ALARM);
        // The same action and request code give the same PendingIntent each time, so AlarmManager
        // replaces any pending alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), ALARM_REQUEST_CODE, alarm,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the device
        // when due; set is inexact on newer Android, so the gap can be longer than a minute.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + REFRESH_INTERVAL, pendingIntent);
    }

    /**
     * The reply holds the nearest car under "near"; no car there means nothing to tell.
     */
    @Override
    public void onResponse(String response) {
        try {
            // optJSONObject gives null when "near" is missing or isn't an object, which counts as
            // no car; only a reply that isn't JSON reaches the catch.
            JSONObject near = new JSONObject(response).optJSONObject("near");
            if (near != null) {
                notifyNearCar(gson.fromJson(near.toString(), GetCarsResponse.CarResponse.class));
            }
        } catch (JSONException e) {
            Log.e(TAG, "Cars response unreadable", e);
        }
        // The service stops after every reply, readable or not; the alarm that was already set
        // brings the next look.
        stopSelf();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, String.valueOf(error.getMessage()));
        stopSelf();
    }

    private void notifyNearCar(GetCarsResponse.CarResponse car) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplication());
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; creating one again with the same id
        // leaves it in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    getString(R.string.locator_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The map takes the car from the "near_car" argument (MainActivity hands a new intent's
        // extras to it).
        Intent open = new Intent(this, MainActivity_.class)
                .putExtra("near_car", gson.toJson(car))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_UPDATE_CURRENT puts this car's extras into the existing PendingIntent, so a tap
        // opens the car found most recently.
        PendingIntent contentIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.drawable.icon_map_setting)
                .setContentTitle(getString(R.string.locator_car_found))
                .setContentText(car.model + " " + car.reg_number)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        // Sound and vibration are each added only when their own setting is on.
        if (settings.getBoolean(IS_SOUND_NOTIFY_LOCATOR_ENABLE, false)) {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        if (settings.getBoolean(IS_VIBRO_NOTIFY_LOCATOR_ENABLE, false)) {
            builder.setVibrate(VIBRATION_PATTERN);
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
