/*
 * Decides whether SberPay can be used, based on a constructor flag and the configurator's state.
 * initialize starts SDK setup only when the flag is on and setup is not yet done. isReadyForPay
 * turns the SDK's callback-based readiness check into a suspend call. Failures are logged with
 * Timber rather than thrown, so callers see only a Boolean or nothing.
 */
package ru.belnolor.sberpay.domain.interactor

import android.app.Application
import kotlinx.coroutines.suspendCancellableCoroutine
import ru.belnolor.util.extensions.resumeSafely
import spay.sdk.SPaySdkApp
import spay.sdk.api.SdkReadyCheckResult
import timber.log.Timber

class SberPayProviderImpl(
    private val application: Application,
    private val isAvailableSdk: Boolean,
    private val configurator: SberPayConfigurator
) : SberPayProvider {

    override suspend fun isReadyForPay(): Boolean {
        if (!isAvailableSdk || !configurator.isSdkInitialized()) {
            return false
        }
        // Suspends until the SDK callback resumes with its Ready/NotReady answer; if the call
        // throws, the catch block resumes with false instead.
        return suspendCancellableCoroutine { continuation ->
            try {
                SPaySdkApp.getInstance().isReadyForSPaySdk(application) { result ->
                    val isReady = when (result) {
                        is SdkReadyCheckResult.Ready -> true
                        is SdkReadyCheckResult.NotReady -> false
                    }
                    continuation.resumeSafely(isReady)
                }
            } catch (e: Exception) {
                val error = SberPayInitializationError(
                    message = "Error when checking IsReadyForSberPaySDK: ${e.stackTraceToString()}",
                    cause = e
                )
                Timber.d(error)
                continuation.resumeSafely(false)
            }
        }
    }

    override fun initialize() {
        // Returns early when the flag is off or setup is already reported done, so repeated calls
        // do nothing after initialization.
        if (!isAvailableSdk || configurator.isSdkInitialized()) {
            return
        }
        configurator.initialize(
            initializationError = ::logInitializationError,
            initializationSuccess = ::logInitializationSuccess
        )
    }

    private fun logInitializationError(message: String) {
        Timber.d(SberPayInitializationError(message = "Error when initialize SberPay SDK: $message"))
    }

    private fun logInitializationSuccess() {
        Timber.i("Success initialize SberPay SDK")
    }
}
