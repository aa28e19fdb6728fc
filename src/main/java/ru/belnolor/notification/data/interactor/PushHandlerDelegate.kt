/*
 * Turns an incoming push intent into navigation state. handleIntent dismisses the notification
 * when an action was tapped, then reads the event type, car id, deeplink and Galvenor key from the
 * extras. It maps known event types to a DeliDeeplink, saves any raw deeplink string and reports
 * button clicks. Every deeplink goes to PushInfoInteractor, which keeps only the last one written.
 * setNewDeeplinkListener subscribes to AppsFlyer deeplinks and resetAnalytics unsubscribes.
 */
package ru.belnolor.notification.data.interactor

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import kotlin.Lazy
import ru.belnolor.analytics.appsflyer.AppsFlyerAnalytics
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.deli_galvenor.data.interactor.GalvenorInteractor
import ru.belnolor.notification.domain.interactor.PushInfoInteractor
import timber.log.Timber

class PushHandlerDelegate internal constructor(
    private val pushInfoInteractor: PushInfoInteractor,
    private val lazyGalvenorInteractor: Lazy<GalvenorInteractor>,
    private val analytics: AppsFlyerAnalytics
) {

    private fun handlePushEvent(pushEventType: String, carId: String?) {
        // An event type that matches none of these constants does nothing.
        when (pushEventType) {
            EVENT_CAR_NOT_FOUND -> openDeeplink(DeliDeeplink.RadarSettings)
            EVENT_NEW_FINE_B2B -> openDeeplink(DeliDeeplink.HistoryPaymentsB2b)
            EVENT_NEW_FINE_B2C -> openDeeplink(DeliDeeplink.HistoryPayments)
            EVENT_CAR_BOOKED -> openDeeplink(DeliDeeplink.Rent)
            EVENT_SEARCH_START -> openDeeplink(DeliDeeplink.RadarActive)
            EVENT_CAR_FOUND -> {
                // carFound needs a non-blank car id to build CarInfo. Otherwise it is only logged
                // and no deeplink is set.
                if (carId.isNullOrBlank()) {
                    Timber.e("Push type carFound came but on carId was provided")
                } else {
                    openDeeplink(DeliDeeplink.CarInfo(carId))
                }
            }
        }
    }

    private fun trackGalvenorButtonClick(messageUniqueKey: String, buttonUniqueKey: String?) {
        // The Galvenor interactor is created on the first tracked click, not when this delegate is
        // built.
        lazyGalvenorInteractor.value.sendClickPush(messageUniqueKey, buttonUniqueKey)
    }

    fun handleIntent(intent: Intent, context: Context) {
        // The notification is cancelled only when an actionId extra is present, and always under
        // NOTIFICATION_ID.
        if (intent.hasExtra(EXTRA_ACTION_ID)) {
            val notificationManager: NotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(NOTIFICATION_ID)
        }

        val data: Bundle? = intent.extras
        val deeplinkData: Uri? = intent.data
        if (data != null) {
            val pushType: String? = data.getString(FCM_EVENT_TYPE_KEY)
            val carId: String? = data.getString(FCM_EVENT_CAR_ID_KEY)
            val buttonUniqueKey: String? = data.getString(EXTRA_ACTION_ID)
            // The intent's data URI takes precedence over the clickUrl extra.
            val deeplink: String? =
                if (deeplinkData != null) deeplinkData.toString() else data.getString(
                    FCM_EVENT_CLICK_URL_KEY
                )
            val uniqueKey: String? = data.getString(FCM_GALVENOR_UNIQUE_KEY)

            if (pushType != null) {
                handlePushEvent(
                    pushEventType = pushType,
                    carId = carId
                )
            }

            // This runs after handlePushEvent, so a raw deeplink replaces the typed one set for
            // the event type.
            if (deeplink != null) {
                pushInfoInteractor.saveDeeplink(deeplink)
            }

            // The button key may be null when the tap did not come from an action.
            if (uniqueKey != null) {
                trackGalvenorButtonClick(uniqueKey, buttonUniqueKey)
            }
        } else if (deeplinkData != null) {
            pushInfoInteractor.saveDeeplink(deeplinkData.toString())
        }
    }

    /**
     * A null listener still lets incoming deeplinks be saved. Only the callback is skipped.
     */
    fun setNewDeeplinkListener(onNewDeeplink: (() -> Unit)?) {
        analytics.subscribeDeepLink { deeplink ->
            pushInfoInteractor.saveDeeplink(deeplink)
            onNewDeeplink?.invoke()
        }
    }

    fun resetAnalytics() {
        analytics.unsubscribeDeepLink()
    }

    /**
     * Stores a typed deeplink directly, with no parsing, replacing any pending one.
     */
    fun openDeeplink(deeplink: DeliDeeplink) {
        pushInfoInteractor.setDeeplink(deeplink)
    }

    private companion object {
        private const val NOTIFICATION_ID = 0
        private const val EXTRA_ACTION_ID = "actionId"
        private const val FCM_EVENT_TYPE_KEY = "eventType"
        private const val FCM_EVENT_CAR_ID_KEY = "carId"
        private const val FCM_EVENT_CLICK_URL_KEY = "clickUrl"
        private const val FCM_GALVENOR_UNIQUE_KEY = "uniqueKey"
        private const val EVENT_CAR_NOT_FOUND = "carNotFound"
        private const val EVENT_NEW_FINE_B2B = "newfineb2b"
        private const val EVENT_NEW_FINE_B2C = "newfineb2c"
        private const val EVENT_CAR_BOOKED = "carBooked"
        private const val EVENT_SEARCH_START = "searchStart"
        private const val EVENT_CAR_FOUND = "carFound"
    }
}
