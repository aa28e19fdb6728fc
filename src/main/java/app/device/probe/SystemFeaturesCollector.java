/*
 * Gathers the names of system available features and system shared libraries into one map under
 * ParameterType.q1. Each list is included only when ParameterType.r1 or ParameterType.s1,
 * respectively, is among the required parameters in the settings. When q1 is also among the extra
 * parameter names, JsonTool turns the map into an HMAC string, which is returned in place of the
 * map.
 */
package app.device.probe;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;

import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import zone.bi.mobile.fingerprint.api.ParameterType;
import zone.bi.mobile.fingerprint.api.serialize.JsonTool;
import zone.bi.mobile.fingerprint.api.serialize.model.SerializableHashMap;
import zone.bi.mobile.fingerprint.api.settings.FingerprintSettings;

/**
 * Collects system available features and shared library names
 */
public class SystemFeaturesCollector extends ParameterCollector<Serializable> {
    FingerprintSettings settings;
    private final Context context;

    SystemFeaturesCollector(FingerprintSettings settings, Context context) {
        super(ParameterType.q1);
        this.settings = settings;
        this.context = context;
    }

    private String encodeMap(SerializableHashMap serializableHashMap) {
        try {
            Map<String, Object> result = JsonTool.parseObject(JsonTool.toJson(serializableHashMap));
            return JsonTool.computeHmac(result, "TestKey");
        } catch (Throwable throwable) {
            return "";
        }
    }

    @Override
    protected Serializable collect() {
        SerializableHashMap outsideList = new SerializableHashMap();
        PackageManager packageManager = context.getPackageManager();
        if (settings.getRequiredParameters().contains(ParameterType.r1)) {
            FeatureInfo[] features = packageManager.getSystemAvailableFeatures();
            List<String> availableNamesList = new LinkedList<>();
            // The list is put into the map before it is filled. The map holds the same list
            // object, so names added below still appear in the output.
            outsideList.put("SystemAvailableFeatures", (Serializable) availableNamesList);
            for (FeatureInfo feature : features) {
                if (feature.name != null) {
                    availableNamesList.add(feature.name);
                }
            }
        }
        if (settings.getRequiredParameters().contains(ParameterType.s1)) {
            String[] sharedLibraries = packageManager.getSystemSharedLibraryNames();
            List<String> sharedNamesList = new LinkedList<>();
            outsideList.put("SystemSharedLibraryNames", (Serializable) sharedNamesList);
            // A null library array still leaves an empty list under its key, so the key is present
            // whenever s1 is required.
            if (sharedLibraries != null) {
                sharedNamesList.addAll(Arrays.asList(sharedLibraries));
            }
        }
        if (settings.getExtraParameterNames().contains(ParameterType.q1)) {
            return encodeMap(outsideList);
        } else {
            return outsideList;
        }
    }
}
