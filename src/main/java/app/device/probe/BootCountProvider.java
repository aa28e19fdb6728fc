/*
 * Reads the device boot count from global settings as the BootCount parameter; a missing setting
 * becomes a ProviderException.
 */
package app.device.probe;

import android.content.Context;
import android.provider.Settings;

import zone.bi.mobile.fingerprint.api.ParameterType;

public class BootCountProvider extends BaseParameter<Integer> {

    private final Context context;

    BootCountProvider(Context context) {
        super(ParameterType.BootCount);
        this.context = context;
    }

    @Override
    protected Integer compute() {
        try {
            return Settings.Global.getInt(
                    context.getContentResolver(),
                    android.provider.Settings.Global.BOOT_COUNT);
        } catch (Settings.SettingNotFoundException e) {
            // Only the message is carried over; the SettingNotFoundException is not attached as
            // the cause.
            throw new ProviderException(e.getMessage());
        }
    }
}
