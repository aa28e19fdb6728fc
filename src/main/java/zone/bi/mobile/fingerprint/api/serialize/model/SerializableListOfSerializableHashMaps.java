package zone.bi.mobile.fingerprint.api.serialize.model;

import java.util.ArrayList;

import zone.bi.mobile.sdk.utils.annotations.Public;

/**
 * The annotation sits before the Javadoc and applies to the class as well.
 */
@SuppressWarnings("serial")
/**
 * This class is a simple wrapper for ArrayList which contains <a href='SerializableHashMap.html'>
 * <code>SerializableHashMap</code></a>s.
 *
 */
@Public
public class SerializableListOfSerializableHashMaps extends ArrayList<SerializableHashMap> {

    public SerializableListOfSerializableHashMaps(int initialCapacity) {
        super(initialCapacity);
    }

    public SerializableListOfSerializableHashMaps() {

    }
}
