package zone.bi.mobile.fingerprint.api.settings;

import zone.bi.mobile.fingerprint.api.GpsCachingPeriod;
import zone.bi.mobile.sdk.utils.annotations.Public;

/**
 * This is an extension of  abstract class {@link FingerprintSettings} which is to be extended by a concrete
 * fingerprint settings class specific for your project.
 * The {@link FingerprintSettings#isRecurring()} is hardcoded to return 'false' - that prevents repeated reporting.
 * In addition {@link FingerprintSettings#getGpsCachingPeriod()} returns
 * {@link GpsCachingPeriod#CACHE_DISABLED} value.
 * */
@Public
public abstract class FingerprintSettingsReportOnce<T> extends FingerprintSettings<T> {
	/**
	 * Always return 'false' as we don't want to repeat reporting process
	 * @return always 'false'
	 */
	@Override
	public boolean isRecurring() {
		// Paired with isReportOnce returning true; changing one without the other gives
		// contradicting settings.
		return false;
	}

	/**
	 * Always return 'true' as we want to stop reporting immediately after an initial attempt
	 * @return always 'true'
	 */
	@Override
	public boolean isReportOnce() {
		return true;
	}

	/**
	 * Cached values from previous reports will NOT be used for Fingerprint reports generated
	 * in using this {@link FingerprintSettingsReportOnce}.
	 * @return <code>{@link GpsCachingPeriod#CACHE_DISABLED}</code>
	 */
	@Override
	public GpsCachingPeriod getGpsCachingPeriod() {
		// With a single report there is no earlier report whose cached GPS data could be reused.
		return GpsCachingPeriod.CACHE_DISABLED;
	}

}
