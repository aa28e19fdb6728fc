package com.obmerex.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.obmerex.prefs.Prefs_;

import org.androidannotations.annotations.EIntentService;

import java.io.IOException;

/**
 * Registers the device for push messages when the login screen starts: asks for the device's
 * token (kept as pushToken; the sign-in sends its own to the server), notes in "sentTokenToServer" whether there is one,
 * and tells the login screen through the "registrationComplete" broadcast.
 */
@EIntentService
public class RegistrationIntentService extends IntentService {

    private static final String TAG = RegistrationIntentService.class.getSimpleName();
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            String token = InstanceID.getInstance(this)
                    .getToken("YOUR_GCM_SENDER_ID", GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            new Prefs_(this).pushToken().put(token);
            sharedPreferences.edit().putBoolean(SENT_TOKEN_TO_SERVER, token != null && !token.isEmpty()).apply();
        } catch (IOException e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            sharedPreferences.edit().putBoolean(SENT_TOKEN_TO_SERVER, false).apply();
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(REGISTRATION_COMPLETE));
    }
}
