/*
 * Reports the running Android SDK level under ParameterType.SupportedAPILevel as a decimal string,
 * so level 33 becomes "33".
 */
package app.device.probe;

import android.os.Build;

import zone.bi.mobile.fingerprint.api.ParameterType;

/**
 * Collects device sdk level
 */
class SdkLevelCollector extends ParameterCollector<String> {
    SdkLevelCollector() {
        super(ParameterType.SupportedAPILevel);
    }

    @Override
    protected String collect() {
        return Integer.toString(Build.VERSION.SDK_INT);
    }
}
