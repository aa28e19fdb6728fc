/*
 * Starts CarsInLocationService each time any broadcast reaches this receiver, whatever its action
 * or extras. The public action string lets alarm senders name the broadcast.
 */
package com.obmerex.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obmerex.services.CarsInLocationService;

public class CarsInLocationReceiver extends BroadcastReceiver {

    public static final String ACTION_REFRESH_LOCATION_CARS_ALARM = "com.obmerex.ACTION_REFRESH_LOCATION_CARS_ALARM";

    @Override
    public void onReceive(Context context, Intent intent) {
        final Intent serviceIntent = new Intent(context, CarsInLocationService.class);
        context.startService(serviceIntent);
    }
}
