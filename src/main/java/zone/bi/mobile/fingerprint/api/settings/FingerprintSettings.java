package zone.bi.mobile.fingerprint.api.settings;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import zone.bi.mobile.fingerprint.api.GpsCachingPeriod;
import zone.bi.mobile.fingerprint.api.HijackDetectMethod;
import zone.bi.mobile.fingerprint.api.ParameterType;
import zone.bi.mobile.fingerprint.api.externalsource.ExternalParameter;
import zone.bi.mobile.fingerprint.api.patch.ParameterPatch;
import zone.bi.mobile.fingerprint.api.serialize.BaseSerializer;
import zone.bi.mobile.sdk.utils.annotations.Public;

/**
 * Settings for fingerprint collection.
 *
 */
@Public
public abstract class FingerprintSettings<T> {

	/**
	 * 86,400,000 milliseconds.
	 */
	public static final long DAY_MILLIS = TimeUnit.DAYS.toMillis(1);

	/**
	 * If <code>true</code> that indicates, that Fingerprint report should be repeated on a recurring basis
	 *@return 'true' if report should be repeated automatically
	 */
	public boolean isRecurring() {
		// Subclasses that override isReportOnce to true should also return false here, as
		// FingerprintSettingsReportOnce does, so the two flags agree.
		return true;
	}

	/**
	 * If <code>true</code> only one report should be performed.
	 * @return 'true' if only one report should be performed
	 */
	public boolean isReportOnce() { return false; }

	/**
	 * If this setting is set to <code>true</code> Fingerprint will use Advanced Methods for data
	 * collection.
	 * <p>The default value is <code>false</code>
	 * @return Whether Advanced Methods of data collection should be used
	 */
	public boolean isAdvancedEnabled() { return false;}

	/**
	 * If <code>true</code>, fingerprinting will search for device hijacking
	 * @return - whether or not to detect hijacking
	 */
	public abstract boolean isHijackScanEnabled();

	/**
	 * The scope, or depth, of applications to search for device hijackers.
	 * <p>The default value is <code>ScanLevel.Basic</code>.
	 * @return how thoroughly hijackers will be searched.
	 */
	public HijackDetectMethod.ScanLevel getScanLevel() { return HijackDetectMethod.ScanLevel.Basic; }

	/**
	 *
	 * Return an array of <a href='ParameterPatch.html'><code>ParameterPatch</code></a>es if
	 * data collection should incorporate those.
	 * @return applied ParameterPatches
	 */
	public abstract ParameterPatch[] getPatches();

	/**
	 *
	 * The subset of ParameterType that are required parameters that must be collected.
	 * @return set of required of {@link ParameterType}s.
	 */
	public abstract Set getRequiredParameters();

	/**
	 * A list of all data parameter, by name, that will be collected.
	 *<p>The default is {@link ParameterType#defaultParameters()}
	 * @return collection of {@link ParameterType}s by name String
	 * @see <a href='ParameterType.html'><code>ParameterType</code></a>
	 */
	public HashMap getDefaultParameters() {
		// A subclass overriding this replaces the whole default set rather than adding to it.
		return ParameterType.defaultParameters();
	}

	/**
	 * Get a list of parameter names, which need to be appended to the JSON report.
	 * <p>The default is an empty list.
	 * @return a list of additional extra parameters that need to be added to the JSON report
	 */
	public List getExtraParameterNames() { return new LinkedList(); }

	/**
	 *
	 * Get the {@link GpsCachingPeriod} that Fingerprint SDK will used while collecting the GPS data
	 * @return caching rules to be applied for the reported parameters
	 */
	public abstract GpsCachingPeriod getGpsCachingPeriod();

	/** Change this setting to set the VOIP detection method.
	 * The default value is {@link VoipDetectWay#None}
	 * @return VOIP detection method/lack of VOIP detection
	 */
	public VoipDetectWay getVoipDetectWay() {
		// None is the default; a subclass opts in to RequestAudioFocus or Timer by overriding.
		return VoipDetectWay.None;
	}

	/**
	 * Retrieve a list of external parameters to be added to fingerprint.
	 * @return An array of objects of subclasses of {@link ExternalParameter},
	 * 	describing the data parameter that we intend to add to the serialized fingerprint fpMap
	 */
	public abstract ExternalParameter[] getExternalParameters();

	/**
	 * Serializes the collected parameters into a data format for report
	 * @return an instance of {@link BaseSerializer}
	 */
	public abstract BaseSerializer<T> getSerializer();
}
