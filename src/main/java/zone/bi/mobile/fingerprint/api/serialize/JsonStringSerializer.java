package zone.bi.mobile.fingerprint.api.serialize;

import com.google.gson.JsonObject;

import lombok.SneakyThrows;

import org.json.JSONException;

import zone.bi.mobile.fingerprint.api.ParameterType;
import zone.bi.mobile.fingerprint.api.serialize.model.SerializableHashMap;
import zone.bi.mobile.sdk.utils.annotations.Public;

@Public
/**
 * Serializes the given parameter map into JSON.
 * This is a generic serializer class. Implementers who wish to provide their
 * own serialized representation of collected device data need to implement this class.
 *
 */
public class JsonStringSerializer extends BaseSerializer<String> {
	/**
	 * Instantiates a new JSON serializer class instance.
	 *
	 * @param name key used to sign the <code>LocationHash</code> value
	 */
	public JsonStringSerializer(String name) {
		super(name);
	}

	/**
	 * Nested keys are written through String.format, so "HoursSince%sInstall" with key "App" gives
	 * "HoursSinceAppInstall"; a nested key equal to an existing top-level key overwrites it.
	 */
	public static void copyEntries(SerializableHashMap fpMap, ParameterType p, String format, Boolean shouldRemove) {
		// Nested map stored under the given parameter type
		SerializableHashMap gmsMap = ((SerializableHashMap) fpMap.get(p.name()));
		// If optionally we should remove that data from map, we will use 'remove' instead of 'get'
		if (shouldRemove) gmsMap = ((SerializableHashMap) fpMap.remove(p.name()));
		// If we actually have entries in that map, add it to the top level of current map
		if (gmsMap != null) for (String mapKey : gmsMap.keySet()) {
			fpMap.put(String.format(format, mapKey), gmsMap.get(mapKey));
		}
	}

	/*package*/ void renameKeys(SerializableHashMap fpMap) {
		/*
		 * Copy these nested entries to the top level and keep the original map
		 */
		copyEntries(fpMap, ParameterType.NestedParameters, "%s", false);

		/*
		 * Move these nested entries to the top level under "HoursSince...Install" keys
		 */
		copyEntries(fpMap, ParameterType.InstallHours, "HoursSince%sInstall", true);
		// Both install-hour maps share one format, so a package name present in both ends up with
		// the value from PackageInstallHours.
		copyEntries(fpMap, ParameterType.PackageInstallHours, "HoursSince%sInstall", true);
	}

	/*
	 * This is a hook for us to roll up our Google Play Services data into the top-level parameter list
	 */
	/*package*/ void flattenGoogleServices(SerializableHashMap fpMap) {
		// Runs before renameKeys; both mutate the caller's map in place, so serializing the same
		// map twice sees already-flattened data.
		copyEntries(fpMap, ParameterType.GoogleServicesParameters, "%s", true);
	}

	/**
	 * Serializes the given data collection into JSON
	 * @param fpMap - the collection containing all data parameters
	 * @return serialized data collection in a JSON format
	 */
	@Override
	@SneakyThrows
	public String serialize(SerializableHashMap fpMap) {
		try {
			flattenGoogleServices(fpMap);
			renameKeys(fpMap);
			JsonObject json =
					JsonTool.parseObject(JsonTool.toJson(fpMap));
			// Sign the normalized JSON if a key is set and LocationHash was collected
			if (name != null && fpMap.containsKey(ParameterType.LocationHash.name())) {
				JsonTool.addLocationHash(json, name);
			}
			return JsonTool.toCanonicalString(json);
		}
		catch(JSONException e) {
			// Only JSONException from the org.json round trip is translated; other runtime
			// failures pass through unchanged.
			throw new FingerprintSerializeException(e.getMessage());
		}
	}
}
