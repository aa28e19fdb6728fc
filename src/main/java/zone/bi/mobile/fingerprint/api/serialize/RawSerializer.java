package zone.bi.mobile.fingerprint.api.serialize;

import zone.bi.mobile.fingerprint.api.serialize.model.SerializableHashMap;
import zone.bi.mobile.sdk.utils.annotations.Public;

/**
 * Returns back the element map that was actually passed to the {@code serialize} method.
 *
 */
@Public
public class RawSerializer extends BaseSerializer<SerializableHashMap> {
	/**
	 * Passes a null key, so this serializer has no LocationHash signing.
	 */
	protected RawSerializer() {
		super(null);
	}

	/**
	 * For this raw serializer, we have nothing more to do than return back the full list of gathered data
	 * @param elements - all collected parameters
	 * @return - all collected parameters as they were given for serialization
	 */
	@Override
	public SerializableHashMap serialize(SerializableHashMap elements) {
		// Returns the same map instance; changes made by the caller afterwards affect the result.
		return elements;
	}
}
