/*
 * Reports the Settings.Secure ANDROID_ID string under ParameterType.OS_ID. It reads the value
 * through the given context's content resolver on every collect call, with no caching.
 */
package app.device.probe;

import android.content.Context;
import android.provider.Settings;

import zone.bi.mobile.fingerprint.api.ParameterType;

/**
 * Collects device Android ID
 */
class AndroidIdCollector extends ParameterCollector<String> {
    private final Context context;

    AndroidIdCollector(Context context) {
        super(ParameterType.OS_ID);
        this.context = context;
    }

    @Override
    protected String collect() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
