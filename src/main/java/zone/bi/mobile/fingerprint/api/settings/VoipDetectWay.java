package zone.bi.mobile.fingerprint.api.settings;

import zone.bi.mobile.sdk.utils.annotations.Public;

/**
 * Allows to configure way VOIP detection will be performed.
 *<p/> See also FingerprintSettings.{@link zone.bi.mobile.fingerprint.api.settings.FingerprintSettings#getVoipDetectWay()}
 */
@Public
public enum VoipDetectWay {
	/**
	 * VOIP detection will not be performed
	 */
	None,
	/** VOIP detection based on requesting audio focus
	 */
	RequestAudioFocus,
	/**
	 * VOIP detection based on a timer
	 */
	Timer
};
