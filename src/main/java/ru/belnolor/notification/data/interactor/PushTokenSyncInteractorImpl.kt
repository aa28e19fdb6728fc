/*
 * Sends a device push token to Galvenor, to AppsFlyer's uninstall tracking and, when a session
 * exists, to the backend through NotificationRepo. Callers either pass a token to syncToken or let
 * clearToken read the current one from NotificationTokenInteractor. If that read returns empty, a
 * second coroutine tries again with the LongWait timeout. Each asynchronous step runs through
 * CoroutineRunner on the default dispatcher under its own log tag, and failures are only logged
 * with Timber, not rethrown.
 */
package ru.belnolor.notification.data.interactor

import kotlinx.coroutines.withContext
import ru.belnolor.analytics.appsflyer.AppsFlyerAnalytics
import ru.belnolor.deli_galvenor.data.interactor.GalvenorInteractor
import ru.belnolor.network.TokenProvider
import ru.belnolor.notification.domain.interactor.NotificationTokenInteractor
import ru.belnolor.notification.domain.interactor.PushTokenSyncPublisher
import ru.belnolor.notification.domain.model.PushTokenTimeoutDelay
import ru.belnolor.notification.domain.repo.NotificationRepo
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

internal class PushTokenSyncInteractorImpl(
    private val notificationTokenInteractor: NotificationTokenInteractor,
    private val notificationRepo: NotificationRepo,
    private val tokenProvider: TokenProvider,
    private val galvenorInteractor: GalvenorInteractor,
    private val appsFlyerAnalytics: AppsFlyerAnalytics,
    private val dispatchersProvider: DispatchersProvider,
    private val coroutineRunner: CoroutineRunner,
) : PushTokenSyncPublisher {

    /**
     * Runs sendToken on the caller's thread, so the Galvenor and AppsFlyer updates happen
     * synchronously and only backend registration is launched.
     */
    override fun syncToken(token: String) {
        sendToken(token)
    }

    override fun clearToken() {
        coroutineRunner.runInScope(
            block = {
                withContext(dispatchersProvider.default) {
                    val pushToken = notificationTokenInteractor.getPushToken()
                    // An empty token starts the long-wait retry instead of sending. A non-empty
                    // one goes straight to sendToken, here on the default dispatcher.
                    if (pushToken.isNotEmpty()) {
                        sendToken(pushToken)
                    } else {
                        scheduleSyncToken()
                    }
                }
            },
            logTag = SYNC_TOKEN_JOB,
            onError = { Timber.e(it, "Error when sync push token") }
        )
    }

    // Retries fetching the push token with a longer timeout
    private fun scheduleSyncToken() {
        coroutineRunner.runInScope(
            block = {
                withContext(dispatchersProvider.default) {
                    val pushToken = notificationTokenInteractor.getPushToken(
                        timeout = PushTokenTimeoutDelay.LongWait
                    )
                    // An empty result after the long wait ends the attempt quietly, and nothing
                    // further is scheduled.
                    if (pushToken.isNotEmpty()) {
                        sendToken(pushToken)
                    }
                }
                Timber.i("Success sync push token")
            },
            logTag = SCHEDULE_SYNC_TOKEN_JOB,
            onError = { Timber.e(it, "Error when sync push token") }
        )
    }

    private fun sendToken(pushToken: String) {
        galvenorInteractor.updatePushToken(pushToken)
        appsFlyerAnalytics.updateUninstallToken(pushToken)
        // Galvenor and AppsFlyer always get the push token, but it is sent to the backend only when
        // a non-empty auth token exists; without a session the backend step is skipped and not
        // retried here.
        if (tokenProvider.getToken().isNullOrEmpty()) {
            return
        }

        // Runs as its own job, so a failed registration is logged under SEND_TOKEN_JOB and does
        // not undo the Galvenor and AppsFlyer updates already made.
        coroutineRunner.runInScope(
            block = {
                withContext(dispatchersProvider.default) {
                    notificationRepo.registerToken(pushToken)
                }
                Timber.i("send push token to server success")
            },
            logTag = SEND_TOKEN_JOB,
            onError = { Timber.e(it, "send push token to server error") }
        )
    }

    /**
     * Log tags passed to runInScope, one for each kind of job.
     */
    private companion object {
        const val SYNC_TOKEN_JOB = "sync_token_job"
        const val SCHEDULE_SYNC_TOKEN_JOB = "schedule_sync_token_job"
        const val SEND_TOKEN_JOB = "send_token_job"
    }
}
