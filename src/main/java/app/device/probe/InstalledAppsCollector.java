/*
 * Measures how many hours ago each package named in the settings' default parameters was first
 * installed, and groups the ages into two maps under ParameterType.g. Packages that are keys of
 * ParameterType.getKnownApps go under ParameterType.h and all others under ParameterType.i. Each
 * group is included only when it is not empty and its type is among the required parameters.
 */
package app.device.probe;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import zone.bi.mobile.fingerprint.api.ParameterType;
import zone.bi.mobile.fingerprint.api.serialize.model.SerializableHashMap;
import zone.bi.mobile.fingerprint.api.settings.FingerprintSettings;

/**
 * Collects install age in hours of the configured packages
 */
class InstalledAppsCollector extends ParameterCollector<SerializableHashMap> {
    private final Context context;
    private final FingerprintSettings settings;

    InstalledAppsCollector(Context context, FingerprintSettings settings) {
        super(ParameterType.g);
        this.context = context;
        this.settings = settings;

    }

    /**
     * Returns whole hours since first install, truncated toward zero, so 90 minutes gives 1. A
     * package that is not installed gives -1.
     */
    private int getInstallAgeHours(String appName) {
        int ageHours;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(appName, PackageManager.GET_PERMISSIONS);
            long age = System.currentTimeMillis() - packageInfo.firstInstallTime;
            ageHours = (int) (TimeUnit.MILLISECONDS.toHours(age));
        } catch (PackageManager.NameNotFoundException e) {
            ageHours = -1;
        }
        return ageHours;
    }

    @Override
    protected SerializableHashMap collect() {
        SerializableHashMap outsideList = new SerializableHashMap();
        // Packages listed in ParameterType go to insiders, all others to outsiders
        SerializableHashMap insiders = new SerializableHashMap();
        SerializableHashMap outsiders = new SerializableHashMap();
        Set<String> appsList = ParameterType.getKnownApps().keySet();
        Map<String, String> bundleApps = settings.getDefaultParameters();
        for (Map.Entry<String, String> entrySet : bundleApps.entrySet()) {
            String appName;
            // When the entry value is not empty it serves as the label in the output map, while
            // the key is always the package that is looked up and classified. An entry whose key
            // and value are both empty is skipped.
            if (entrySet.getValue().isEmpty()) {
                appName = entrySet.getKey();
            } else {
                appName = entrySet.getValue();
            }
            if (appName.isEmpty()) {
                continue;
            }
            int age = getInstallAgeHours(entrySet.getKey());
            if (appsList.contains(entrySet.getKey())) {
                insiders.put(appName, age);
            } else {
                outsiders.put(appName, age);
            }
        }
        // With no required types, or only empty groups, the returned map is empty rather than
        // null.
        if (!insiders.isEmpty() &&
            settings.getRequiredParameters().contains(ParameterType.h)) {
            outsideList.put(ParameterType.h.name(), insiders);
        }
        if (!outsiders.isEmpty() &&
            settings.getRequiredParameters().contains(ParameterType.i)) {
            outsideList.put(ParameterType.i.name(), outsiders);
        }
        return outsideList;
    }
}
