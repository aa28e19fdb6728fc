/*
 * Fetches the device push token by bridging the push provider's callback into a coroutine bounded
 * by a timeout. Each callback result is also written to the token repository, as a blank string on
 * error. getPushToken rethrows only cancellation of its caller. Timeouts and provider errors are
 * logged and become an empty string.
 */
package ru.belnolor.notification.data.interactor

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import ru.belnolor.deli_push_provider.DeliPushTokenProvider
import ru.belnolor.deli_push_provider.data.PushTokenResult
import ru.belnolor.notification.domain.interactor.NotificationTokenInteractor
import ru.belnolor.notification.domain.model.PushTokenTimeoutDelay
import ru.belnolor.notification.domain.repo.PushTokenRepo
import ru.belnolor.util.extensions.resumeSafely
import ru.belnolor.util.extensions.resumeSafelyWithException
import timber.log.Timber

class NotificationTokenInteractorImpl(
    private val pushProvider: DeliPushTokenProvider,
    private val tokenRepo: PushTokenRepo
) : NotificationTokenInteractor {

    override suspend fun getPushToken(timeout: PushTokenTimeoutDelay): String {
        // An empty string means no token was obtained, whether by timeout or by provider error.
        return fetchTokenWithTimeout(timeout) ?: ""
    }

    private suspend fun fetchTokenWithTimeout(timeout: PushTokenTimeoutDelay): String? =
        try {
            withTimeout(timeout.timeoutMillis) { requestPushToken() }
        } catch (e: Throwable) {
            // Cancellation of the calling coroutine must propagate. A TimeoutCancellationException
            // comes from withTimeout itself, so it is treated like any other failure.
            if (e is CancellationException && e !is TimeoutCancellationException) throw e
            Timber.d(e)
            null
        }

    /**
     * The repository is written inside the provider callback, whether or not the coroutine is
     * still waiting on it.
     */
    private suspend fun requestPushToken(): String? =
        suspendCancellableCoroutine { continuation ->
            pushProvider
                .getTokenService()
                .requestToken { result ->
                    when (result) {
                        is PushTokenResult.Success -> {
                            tokenRepo.setToken(result.token)
                            continuation.resumeSafely(result.token)
                        }
                        is PushTokenResult.Error -> {
                            // On error the stored token is reset to blank before the coroutine
                            // resumes with the exception.
                            tokenRepo.setToken("")
                            Timber.d(result.exception)
                            continuation.resumeSafelyWithException(result.exception)
                        }
                    }
                }
        }
}
