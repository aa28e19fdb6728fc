package zone.bi.mobile.fingerprint.api.patch;

import java.io.Serializable;

import zone.bi.mobile.fingerprint.api.FingerprintGeneralException;
import zone.bi.mobile.fingerprint.api.ParameterType;
import zone.bi.mobile.fingerprint.api.serialize.model.SerializableHashMap;
import zone.bi.mobile.sdk.utils.annotations.Public;

/**
 * Parameter patches apply extra calculations and modifications to collected parameters.
 * This base class makes sure that patch is applied only to parameter of particular type
 */
@Public
public abstract class ParameterPatch {
	/**
	 * <code>ParameterType</code> of the parameter this ParameterPatch is attached to
	 */
	private ParameterType type;

	/**
	 * @param type - <code>ParameterType</code> of the parameter this ParameterPatch is attached to
	 */
	protected ParameterPatch(ParameterType type) {
		this.type = type;
	}

	/**
	 * @return {@link ParameterType} - type of the parameter this ParameterPatch is defined for
	 */
	public ParameterType getType() {
		return type;
	}

	/**
	 * Calculates final parameter value and sanity-check it.
	 * @param fpMap - map containing all other parameter values
	 * @param enabled - flag passed on to the patch implementation
	 * @return Recalculated parameter value
	 */					
	@SuppressWarnings("unchecked")
	public final Serializable applyPatch(SerializableHashMap fpMap, boolean enabled) {
		// Flag passed on to the patch implementation
		boolean result;
		// Actual value as it is present before patch applied
		Serializable value;

		// The key is the enum constant's name, so a patch reads and checks the same entry the
		// collector stored under that name.
		value = fpMap.get(type.name());
		// The flag is handed to patchValue unchanged; a patch decides for itself what disabled
		// means, as HardwareIdAsOsIdPatch returns the original value.
		result = enabled;

		// Call implementation-specific patch calculation
		value = patchValue(value, fpMap, result);

		// Result should be an object of valid type if it is not null
		if (value == null || type.getValueClass().isInstance(value)) return value;

		// If it is not - throw a proper exception
		throw new FingerprintGeneralException("Patch: " + this.getClass().getName() + ". Result value has invalid type");
	}

	/**
	 * Recalculates value for a parameter this patch is attached to based on the values of other parameters in the map
	 * @param value - original (un-patched) value for the parameter
	 * @param fpMap - map of most recently collected parameter values, including the value that is being patched
	 * @param enabled - flag supplied by the caller of {@link #applyPatch(SerializableHashMap, boolean)}
	 * @return recalculated value for the parameter represented by this ParameterPatch
	 */
	protected abstract Serializable patchValue(Serializable value, SerializableHashMap fpMap, boolean enabled);
}
