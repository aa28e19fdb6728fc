/*
 * Runs a push through the app's whole graph: the gms push service receives a message, a
 * notification is posted, and replaying its content intent into the main activity stores the
 * push's link. AppJobRule supplies the app container through job.get and settles pending work with
 * idle. The test registers the push receiver itself before the message arrives, and tearDown
 * resets the toggle reader afterwards.
 */
package ru.belnolor.notification

import android.app.Notification
import android.app.NotificationManager
import androidx.core.os.bundleOf
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.deli_push_provider.DeliPushManager
import ru.belnolor.deli_push_provider.data.DeliPushReceiver
import ru.belnolor.deli_push_provider_gms.service.FirebasePushService
import ru.belnolor.deli_service_resolver.ServiceResolver
import ru.belnolor.feature_toggle.DefaultToggleDependencyProvider
import ru.belnolor.feature_toggle.FeatureToggleDependencies
import ru.belnolor.main.ui.MainActivity
import ru.belnolor.notification.domain.interactor.PushInfoInteractor

@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class NotificationJobsTest {

    @get:Rule val job = AppJobRule()

    // DeliApp's start points the toggles' static reader at its Koin, which the rule stops
    @After
    fun tearDown() {
        // Without this, later tests in the same process would read toggles through a container
        // that no longer runs.
        FeatureToggleDependencies.provider = DefaultToggleDependencyProvider
    }

    @Test
    fun `a push from the gms service is shown, and its tap opens the main screen with the push's link`() {
        // DeliApp registers its push receiver in the full start, which it holds back while the safety
        // check does not trust the install source (Robolectric gives none): registered as that start does
        DeliPushManager.register(job.get<ServiceResolver>().resolve(), job.get<DeliPushReceiver>())
        // create() runs the service's onCreate, leaving it as the system would before a message
        // arrives.
        val service = Robolectric.buildService(FirebasePushService::class.java).create().get()
        service.onMessageReceived(
            RemoteMessage(bundleOf("title" to "Trip ended", "message" to "See your trips", "clickUrl" to "deli://trips"))
        )
        // Lets the work started by the message finish before the notifications are read.
        job.idle()

        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // single() requires exactly one posted notification.
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("Trip ended", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("See your trips", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // savedIntent is the intent wrapped by the notification's PendingIntent, so its target
        // class can be checked.
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        // Creating the activity with that intent hands over the push's clickUrl, which the
        // interactor then holds as RentsHistory.
        Robolectric.buildActivity(MainActivity::class.java, tap).create()
        assertEquals(DeliDeeplink.RentsHistory, job.get<PushInfoInteractor>().getDeeplink())
    }
}
