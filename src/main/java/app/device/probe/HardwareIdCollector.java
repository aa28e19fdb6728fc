/*
 * Reports the telephony device identifier under ParameterType.HardwareID. Through the provider
 * interfaces it implements, it declares READ_PHONE_STATE as its required permission and Android P
 * as its minimum API level. collect throws ProviderException when no telephony manager was
 * supplied or the device returns no identifier, and SneakyThrows lets that exception pass without
 * a throws clause.
 */
package app.device.probe;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Set;

import lombok.SneakyThrows;
import zone.bi.mobile.fingerprint.api.ParameterType;

/**
 * Collects IMEI/MEID
 */
class HardwareIdCollector extends ParameterCollector<String> implements ContextProvider, MinApiLevelProvider {
    private final Context context;
    private final TelephonyManager telephonyManager;

    HardwareIdCollector(Context context, TelephonyManager telephonyManager) {
        super(ParameterType.HardwareID);
        this.context = context;
        this.telephonyManager = telephonyManager;
    }

    @Override
    public int getMinApiLevel() {
        return Build.VERSION_CODES.P;
    }

    @Override
    @SneakyThrows
    protected String collect() {
        if (telephonyManager == null) {
            throw new ProviderException("");
        }
        String deviceId = telephonyManager.getDeviceId();
        if (deviceId == null) {
            throw new ProviderException("deviceId == null");
        }
        return deviceId;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Set<Permission> getFeatures() {
        return CollectionUtils.setOf(new Permission[]{Permission.READ_PHONE_STATE});
    }

}
