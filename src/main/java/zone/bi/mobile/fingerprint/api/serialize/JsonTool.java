package zone.bi.mobile.fingerprint.api.serialize;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.ToNumberPolicy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zone.bi.mobile.fingerprint.api.ParameterType;
import zone.bi.mobile.sdk.utils.annotations.Public;

/**
 * Utility class for formatting and signing data-collector-produced JSON, including generating
 * <code>LocationHash</code> HMAC signatures.
 *
 * <p>This class will generally be used only from within the {@link JsonStringSerializer} class; most
 * outside code will not call this class directly.
 *
 * <p>This class was <em>not</em> designed as a general purpose JSON library and should not be used as such.
 */
@Public
public final class JsonTool {

	/**
	 * Parses a JSON string.
	 *
	 * @param json a JSON string to be parsed
	 * @return the parsed JSON object
	 */
	public static JsonElement parseJson(String json) {
		return buildGson().fromJson(json, JsonObject.class);
	}

	/**
	 * Compute an HMAC signature for the provided JSON string.
	 * @param json JSON string for the computation
	 * @param locationHashKey secret key for generating location hash
	 * @return generated signature
	 * @throws JSONException if JSON was corrupted
	 */
	public static String computeHmac(JsonObject json, String locationHashKey) throws JSONException {
		// All spaces are stripped before signing, including those inside string values, so a
		// verifier must apply the same step to get a matching HMAC.
		return HmacSigner.sign(toJson(sortKeysRecursively(parseJson(toCanonicalString(json)))).replace(" ", ""), locationHashKey);
	}

	/**
	 * Removes the <code>LocationHash</code> field from <code>json</code> if present, then
	 * calculates an HMAC signature and adds that signature to <code>json</code> as LocationHash.
	 * The <code>json</code> object is modified in-place.
	 * @param json
	 * @param locationHashKey
	 * @return the calculated signature
	 * @throws JSONException
	 */
	public static String addLocationHash(JsonObject json, String locationHashKey) throws JSONException {
		String name = ParameterType.LocationHash.name();

		// The old LocationHash must be removed first, otherwise it would be part of the signed
		// payload and the signature would depend on itself.
		json.remove(name);
		String signature = computeHmac(json, locationHashKey);
		// Added last, so the signature covers every other field; addProperty appends it after the
		// sorted keys.
		json.addProperty(name,signature);
		return signature;
	}

	/**
	 * Converts a <code>JsonElement</code> into a canonicalized <code>String</code> representation.
	 *
	 * @param json a JSON data object. Will not be altered.
	 * @return String
	 * @throws JSONException an exception reading the JSON data
	 */
	public static String toCanonicalString(JsonElement json) throws JSONException {
		// Round-trips through org.json and back through Gson; keys keep the order the element was
		// built in (computeHmac sorts them before signing).
		JSONObject object = new JSONObject(toJson(json));
		return canonicalize(object);
	}

	/**
	 * Re-serializes the given <code>JSONObject</code> with the Gson settings of this class.
	 * @param json
	 * @return JSON string
	 */
	public static String canonicalize(JSONObject json) {
		JsonElement copy = parseJson(json.toString());
		return toJson(copy);
	}

	/**
	 * Recursively sorts the keys of all objects (case-insensitive) and the entries of all
	 * arrays (by their serialized form).
	 * @param json
	 * @return a JSON object normalized. The original object is left unchanged.
	 */
	public static JsonElement normalize(JsonElement json) {
		// Keys are sorted before arrays are, because sortArray orders entries by their serialized
		// text, which must already have sorted keys to be stable.
		JsonElement canon = sortKeysRecursively(json);
		return canonicalElement(canon);
	}

	/**
	 * Parses JSON string into a <code>JsonObject</code>, normalizes its structure,
	 * and sorts keys.
	 *
	 * <p>This prepares JSON for deterministic string serialization and cryptographic operations.
	 *
	 * @param json input JSON string
	 * @return normalized and sorted JsonObject
	 */
	public static JsonObject parseObject(String json) {
		return normalize(parseJson(json)).getAsJsonObject();
	}

	/**
	 * Serializes the given object to a JSON string.
	 * @param o - object to be serialized
	 * @return JSON string
	 */
	public static String toJson(Object o) {
		return buildGson().toJson(o);
	}

	/**
	 * Returns the Gson object used by this class.
	 * @return Gson, as specified
	 */
	private static Gson buildGson() {
		// LONG_OR_DOUBLE keeps whole numbers as longs when parsing, so 5 is not re-emitted as 5.0
		// and the signed text stays stable.
		return new GsonBuilder()
				.j(ToNumberPolicy.LONG_OR_DOUBLE)
				.c()
				.create();
	}

	// HELPER METHODS

	/**
	 * Sorts <code>JsonArray</code> entries by their serialized <code>String</code> form;
	 * entries with the same serialized form are kept once. The source <code>JsonArray</code>
	 * is left unchanged.
	 *
	 * @param array to be sorted
	 * @return normalized array
	 */
	private static JsonArray sortArray(JsonArray array) {
		final Gson gson = new Gson();

		// Keyed by serialized form, so equal entries collapse: [1, 1, 2] becomes [1, 2]. Array
		// length is not preserved.
		Map<String,JsonElement> map = new HashMap<>();
		for (JsonElement element : array) {
			element = canonicalElement(element);
			String key = gson.toJson(element);
			map.put(key,element);
		}
		List<String> keys = new LinkedList<>(map.keySet());
		// Ordinal string order, not numeric: [10, 9] sorts to [10, 9] because "1" precedes "9".
		keys.sort(String::compareTo);
		JsonArray ret = new JsonArray();
		for (String key : keys) {
			ret.add(map.get(key));
		}
		return ret;
	}

	/**
	 * Assists in canonicalizing data
	 * @param json JSON to be processed
	 * @return canonicalized JSON
	 */
	private static JsonElement canonicalElement(JsonElement json) {
		JsonElement ret = json;

		if (json instanceof JsonArray) {
			// If entry is an array, normalize its components
			ret = sortArray((JsonArray)json);
		}
		else if (json instanceof JsonObject) {
			// If entry is an object, we process its key-value pairs
			JsonObject obj = ((JsonObject) json);
			JsonObject copy = new JsonObject();
			// Keys are copied in their existing order, which sortObjectKeys has already set.
			for (String key : new ArrayList<>(obj.keySet())) {
				copy.add(key,canonicalElement(obj.get(key)));
			}
			ret = copy;
		}
		return ret;
	}

	/**
	 * Returns a copy of the <code>json</code> where keys are sorted
	 * case-insensitively in ascending order. Performs recursively through
	 * all JSON objects.
	 *
	 * @param json the JSON data whose keys will be normalized
	 * @return a new JsonObject with keys sorted
	 */
	private static JsonObject sortObjectKeys(JsonObject json) {
		// Add this JSON's keys to a list, sort the list, then add creates a
		// new (sorted) JSON object using the sorted list as reference
		ArrayList<String> sorted = new ArrayList<>(json.keySet());
		// Case-insensitive sort; keys differing only by case have no defined relative order beyond
		// the stable sort keeping their original order.
		sorted.sort(String::compareToIgnoreCase);

		// Create a new instance of the original JSON, and add keys in order
		JsonObject copy = new JsonObject();
		for (String key : sorted) {
			JsonElement json2 = json.get(key);
			copy.add(key, sortKeysRecursively(json2));
		}
		return copy;
	}

	/**
	 * Recursively traverses JSON objects and arrays to sort all object keys.
	 *
	 * @param json JSON object or array
	 * @return new JsonElement with sorted keys
	 */
	private static JsonElement sortKeysRecursively(JsonElement json) {
		JsonElement ret = json;
		if (json instanceof JsonObject) {
			ret = sortObjectKeys((JsonObject) json);
		}
		else if (json instanceof JsonArray) {
			JsonArray copy = new JsonArray();
			for (JsonElement el : (JsonArray)json) {
				copy.add(sortKeysRecursively(el));
			}
			ret = copy;
		}
		return ret;
	}
}
