/*
 * Converts a SerializableHashMap into a SerializableJsonObject, recursing into nested maps and
 * lists of maps and passing string values through SerializeUtils.prepareValue. The maps under two
 * specific keys are merged into the enclosing object instead of being nested. sign then stores a
 * signature of the object's JSON text under the N0 key, but only when a signature key was
 * supplied. Any JSONException is rethrown as FingerprintSerializeException.
 */
package zone.bi.mobile.fingerprint.api.serialize;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.json.JSONException;

import zone.bi.mobile.fingerprint.api.ParameterType;
import zone.bi.mobile.fingerprint.api.serialize.model.SerializableHashMap;
import zone.bi.mobile.fingerprint.api.serialize.model.SerializableJsonArrayOfSerializableJsonObjects;
import zone.bi.mobile.fingerprint.api.serialize.model.SerializableJsonObject;
import zone.bi.mobile.fingerprint.api.serialize.model.SerializableListOfSerializableHashMaps;
import zone.bi.mobile.sdk.utils.annotations.Public;

@Public
public class SerializableJsonObjectSerializer extends BaseSerializer<SerializableJsonObject> {
    /**
     * Constructor
     * @param signatureKey key used to sign serialized Fingerprint data
     */
    public SerializableJsonObjectSerializer(String signatureKey) {
        super(signatureKey);
    }

    @Override
    @SneakyThrows
    protected SerializableJsonObject toJsonObject(SerializableHashMap hashMap) {
        try {
            SerializableJsonObject jObject = new SerializableJsonObject();
            // Raw entry types are used, so each key must actually be a String; any other key type
            // fails with ClassCastException.
            for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                String key = (String) entry.getKey();
                Serializable value = (Serializable) entry.getValue();
                // The String check comes first, so a String value stored under the g or S0 key is
                // kept under its own key rather than flattened.
                if (value instanceof String) {
                    value = SerializeUtils.prepareValue((String) value);
                } else if (key.equals(ParameterType.g.name()) || key.equals(ParameterType.S0.name())) {
                    // These parameters are flattened into the top-level object
                    SerializableHashMap map = (SerializableHashMap) value;
                    for (Map.Entry e : (Set<Map.Entry>) map.entrySet()) {
                        jObject.put((String) e.getKey(), e.getValue());
                    }
                    // Skips the put below, so the g or S0 key itself never appears in the output.
                    continue;
                } else if (value instanceof SerializableHashMap) {
                    value = toJsonObject((SerializableHashMap) value);
                } else if (value instanceof SerializableListOfSerializableHashMaps) {
                    SerializableJsonArrayOfSerializableJsonObjects arr = new SerializableJsonArrayOfSerializableJsonObjects();
                    SerializableListOfSerializableHashMaps list = (SerializableListOfSerializableHashMaps) value;
                    // Each element goes through the same rules, including flattening, and list
                    // order is kept in the array.
                    for (SerializableHashMap map : list) {
                        arr.put(toJsonObject(map));
                    }
                    value = arr;
                }
                // Values of any other type are stored unchanged.
                jObject.put(key, value);
            }
            return jObject;
        } catch (JSONException e) {
            throw new FingerprintSerializeException(e);
        }
    }

    @Override
    @SneakyThrows
    protected void sign(SerializableJsonObject jObject) {
        // Without a key, the object is left unsigned.
        if (signatureKey == null) return;
        try {
            // Removing any earlier signature first means the new signature covers only the data,
            // so signing an object a second time does not fold the old signature into the new one.
            jObject.remove(ParameterType.N0.name());
            String json = SerializeUtils.toJsonString(jObject);
            jObject.put(ParameterType.N0.name(), SerializeUtils.computeSignature(json, signatureKey));
        } catch (JSONException e) {
            throw new FingerprintSerializeException(e);
        }
    }
}
