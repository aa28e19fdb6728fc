package zone.bi.mobile.fingerprint.api.serialize;

import zone.bi.mobile.fingerprint.api.serialize.model.SerializableHashMap;
import zone.bi.mobile.sdk.utils.annotations.Public;

/**
 * Serializes the given parameter map.
 * This is a generic serializer class. Implementers who wish to provide their
 * own serialized representation of collected parameter data need to implement this class.
 *
 *
 * @param <T> Type of the serialized result.
 */
@Public
public abstract class BaseSerializer<T> {
	/** Key used to sign the <code>LocationHash</code> value; may be <code>null</code>
	 */
	final String name;

	/**
	 * Subclasses pass the signing key here; null turns off LocationHash signing in
	 * JsonStringSerializer.
	 */
	protected BaseSerializer(String name) {
		this.name = name;
	}

	/**
	 * <b>A serialized representation of the collected data.</b>
	 *
	 * @param fpMap collected fingerprint data
	 * @return SerializedParameters
	 */
	public abstract T serialize(SerializableHashMap fpMap);

}
