/*
 * Checks whether a strong or weak biometric can be used, then shows a BiometricPrompt and suspends
 * until the prompt's callback handles the continuation. canAuthenticate and authenticate accept
 * the same authenticator set, so a true answer from the first matches what the prompt allows.
 * AuthCallback receives both the continuation and this authenticator.
 */
package spay.ui

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import kotlinx.coroutines.suspendCancellableCoroutine
import spay.sdk.R
import spay.sdk.RedirectActivity

@Suppress("unused", "unused", "unused", "unused", "unused", "unused", "unused")
internal class BiometricAuthenticator(
    val dependencies: Logger2,
    val eventLogger: ClickstreamAnalytics
) : AuthPrompt {
    var retryCount: Int = 0

    override fun canAuthenticate(activity: RedirectActivity): Boolean {
        // True only for BIOMETRIC_SUCCESS; every other status, such as no enrolled biometric or no
        // hardware, yields false.
        return BiometricManager.from(activity).canAuthenticate(
            BiometricManager.Authenticators.BIOMETRIC_STRONG or
                    BiometricManager.Authenticators.BIOMETRIC_WEAK,
        ) == BiometricManager.BIOMETRIC_SUCCESS
    }

    override suspend fun authenticate(activity: RedirectActivity, request: AuthRequest): BiometricResult {
        return suspendCancellableCoroutine { continuation ->
            val executor = ContextCompat.getMainExecutor(activity)
            val callback = AuthCallback(continuation, this@BiometricAuthenticator)
            val prompt = BiometricPrompt(activity, executor, callback)
            val context = activity.baseContext

            val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(context.getString(R.string.spay_full_emission_biometric_title))
                .setSubtitle(context.getString(R.string.spay_full_emission_biometric_subtitle))
                .setNegativeButtonText(context.getString(R.string.spay_full_emission_biometric_negative))
                .setAllowedAuthenticators(
                    BiometricManager.Authenticators.BIOMETRIC_STRONG or
                            BiometricManager.Authenticators.BIOMETRIC_WEAK
                )
                .build()

            prompt.authenticate(promptInfo)
            // Sent right after the prompt is requested, not when authentication succeeds.
            eventLogger.sendEvent(
                data = AnalyticsEvent2(
                    action = AnalyticsAction.LC_BIO_AUTH_START,
                    log = LogLevel2.PAY_VIEW,
                    event = LogEvent.LC
                ),
            )
        }
    }
}
