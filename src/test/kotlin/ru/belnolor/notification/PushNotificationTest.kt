/*
 * Feeds push messages straight into the push service delegate. The delegate is wired to a real
 * notification shower and mapper over Robolectric's notification manager, with fakes that record
 * published data maps and synced tokens. The tests cover data pushes with and without buttons, two
 * pushes posted side by side, a notification payload with no title, and pushes with no text. The
 * title, text, actions and content intents of the posted notifications are read back from the
 * shadow manager.
 */
package ru.belnolor.notification

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.deli_galvenor.data.interactor.GalvenorInteractor
import ru.belnolor.deli_galvenor.domain.entity.GalvenorParams
import ru.belnolor.deli_notifications.data.mapper.NotificationMapper
import ru.belnolor.deli_notifications.domain.entity.RemoteMessage
import ru.belnolor.deli_notifications.presentation.NotificationShower
import ru.belnolor.notification.domain.interactor.NotificationsPublisher
import ru.belnolor.notification.domain.interactor.PushTokenSyncPublisher
import ru.belnolor.notification.ui.PushNotificationImpl
import ru.belnolor.notification.ui.PushServiceDelegateImpl

/** A push as the push service hands it on: published to the app and shown as a notification. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(NotificationManager::class.java)
    /**
     * Data maps handed to the app, in order; it stays empty for data-only pushes.
     */
    private val published = mutableListOf<Map<String, String>>()
    private val tokens = mutableListOf<String>()

    private val delegate = PushServiceDelegateImpl(
        pushTokenSyncPublisher = object : PushTokenSyncPublisher {
            override fun syncToken(token: String) {
                tokens += token
            }

            override fun clearToken() = Unit
        },
        pushNotification = PushNotificationImpl(
            galvenorInteractor = object : GalvenorInteractor(app, GalvenorParams("localhost", "test")) {
                override fun getPushService() = null
            },
            notificationShower = NotificationShower(
                context = app,
                icon = R.drawable.a,
                color = R.color.a,
                appName = app.getString(R.string.b),
                channelId = app.getString(R.string.a),
                targetActivityClass = Activity::class.java,
                notificationManager = manager,
            ),
            notificationMapper = NotificationMapper(Gson()),
        ),
        notificationsPublisher = object : NotificationsPublisher {
            override fun publish(notifyMap: Map<String, String>) {
                published += notifyMap
            }
        },
    )

    /**
     * A getter, so each read returns the notifications posted so far.
     */
    private val shown get() = shadowOf(manager).allNotifications

    /**
     * If the extra is missing, toString on the null gives the text "null" instead of throwing.
     */
    private val Notification.title get() = extras.getCharSequence(Notification.EXTRA_TITLE).toString()
    private val Notification.text get() = extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    @Test
    fun `a data push is shown with its title, text and a button per action, without telling the app`() {
        // The buttons string is a JSON array with one entry, so the notification gets one action
        // titled with that entry's text; a data-only push publishes nothing.
        delegate.onMessageReceived(
            RemoteMessage(
                notification = null,
                data = mapOf(
                    "uniqueKey" to "p1",
                    "title" to "Trip ended",
                    "message" to "Rate your trip",
                    "buttons" to """[{"uniqueKey":"b1","text":"Rate","url":"deli://rating"}]""",
                ),
            )
        )

        val notification = shown.single()
        assertEquals(listOf("Trip ended", "Rate your trip", "Rate"), listOf(notification.title, notification.text, notification.actions.single().title.toString()))
        assertEquals(emptyList<Map<String, String>>(), published)
    }

    @Test
    fun `a data push whose buttons are null is shown without buttons`() {
        // The string "null" is JSON null, which the mapper turns into no buttons.
        delegate.onMessageReceived(RemoteMessage(null, mapOf("title" to "Trip ended", "message" to "Rate your trip", "buttons" to "null")))

        val notification = shown.single()
        // orEmpty covers Notification.actions, which is null when no action was added.
        assertEquals(listOf("Trip ended", "Rate your trip", 0), listOf(notification.title, notification.text, notification.actions.orEmpty().size))
    }

    @Test
    fun `tapping an older push opens it with its own data`() {
        // Two different unique keys give two notifications side by side.
        delegate.onMessageReceived(RemoteMessage(null, mapOf("uniqueKey" to "p1", "message" to "First")))
        delegate.onMessageReceived(RemoteMessage(null, mapOf("uniqueKey" to "p2", "message" to "Second")))

        val first = shown.single { it.text == "First" }
        // The system treats PendingIntents that differ only in extras as the same one, so this
        // checks that the second push did not overwrite the first's extras.
        assertEquals("p1", shadowOf(first.contentIntent).savedIntent.getStringExtra("uniqueKey"))
    }

    @Test
    fun `a notification push reaches the app and is shown under the app name when it has no title`() {
        // With a null title, the notification falls back to the appName passed to the shower, and
        // the data map is published as given.
        delegate.onMessageReceived(RemoteMessage(RemoteMessage.Notification(null, "Your car is waiting"), mapOf("rent_id" to "42")))

        val notification = shown.single()
        assertEquals(listOf("Deli", "Your car is waiting"), listOf(notification.title, notification.text))
        assertEquals(listOf(mapOf("rent_id" to "42")), published)
    }

    @Test
    fun `a push with no text shows nothing, a new token is synced`() {
        // A title with no message shows nothing, and neither does an empty data map.
        delegate.onMessageReceived(RemoteMessage(null, mapOf("title" to "Only a title")))
        delegate.onMessageReceived(RemoteMessage(null, emptyMap()))
        // A new token goes straight to the sync publisher.
        delegate.onNewToken("t1")

        assertEquals(0, shown.size)
        assertEquals(listOf("t1"), tokens)
    }
}
