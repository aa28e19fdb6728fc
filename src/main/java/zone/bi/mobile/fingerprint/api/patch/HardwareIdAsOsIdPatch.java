package zone.bi.mobile.fingerprint.api.patch;

import java.io.Serializable;

import zone.bi.mobile.fingerprint.api.ParameterType;
import zone.bi.mobile.fingerprint.api.serialize.model.SerializableHashMap;
import zone.bi.mobile.sdk.utils.annotations.Public;

/**
 * This ParameterPatch replaces the patched value with <code>OsId</code> if the latter exists.
 */
@Public
public final class HardwareIdAsOsIdPatch extends ParameterPatch {
	public HardwareIdAsOsIdPatch(ParameterType type) {
		super(type);
	}

	/**
	 * If <code>enabled</code> equals <code>true</code> and <code>OsId</code> is present, the supplied
	 * <code>value</code> is ignored and <code>OsId</code> is returned instead
	 */
	@Override
	protected Serializable patchValue(Serializable value, SerializableHashMap fpMap, boolean enabled) {
		// We obtain OsId
		Serializable osId = fpMap.get(ParameterType.OS_ID.name());

		// If plugin is enabled and we have OsId result will be OsId; otherwise leave value unchanged
		return enabled && osId != null ? osId : value;
	}
}
