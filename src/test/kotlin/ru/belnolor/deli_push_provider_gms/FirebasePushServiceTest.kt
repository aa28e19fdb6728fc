/*
 * Registers a recording receiver with DeliPushManager, creates FirebasePushService through
 * Robolectric, and feeds it two messages and a token. The checks show which parts of a
 * RemoteMessage reach the receiver as a DeliPush, and that a message holding only the
 * af-uinstall-tracking key yields no push.
 */
package ru.belnolor.deli_push_provider_gms

import androidx.core.os.bundleOf
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.deli_push_provider.DeliPushManager
import ru.belnolor.deli_push_provider.data.DeliPush
import ru.belnolor.deli_push_provider.data.DeliPushReceiver
import ru.belnolor.deli_push_provider.data.PushServiceLifecycleEvent
import ru.belnolor.deli_push_provider_gms.service.FirebasePushService
import ru.belnolor.deli_service_resolver_gms.ServiceResolverGms

@RunWith(RobolectricTestRunner::class)
class FirebasePushServiceTest {

    private val pushes = mutableListOf<DeliPush>()
    private val tokens = mutableListOf<String>()

    /**
     * Collects tokens and pushes in order, so the asserts can compare whole lists; lifecycle
     * events are ignored.
     */
    private val receiver = object : DeliPushReceiver {
        override fun onToken(token: String) {
            tokens += token
        }

        override fun onPush(push: DeliPush) {
            pushes += push
        }

        override fun onLifecycleEvent(event: PushServiceLifecycleEvent) = Unit
    }

    @Test
    fun `a message and a new token reach the registered receiver, uninstall tracking is dropped`() {
        // Registration comes first, so the receiver is in place when the service handles the
        // messages below.
        DeliPushManager.register(ServiceResolverGms(RuntimeEnvironment.getApplication()).resolve(), receiver)
        val service = Robolectric.buildService(FirebasePushService::class.java).create().get()

        service.onMessageReceived(
            RemoteMessage(
                bundleOf(
                    "rent_id" to "42",
                    "gcm.n.e" to "1",
                    "gcm.notification.title" to "Title",
                    "gcm.notification.body" to "Body",
                )
            )
        )
        service.onMessageReceived(RemoteMessage(bundleOf("af-uinstall-tracking" to "1")))
        service.onNewToken("token")

        // Only rent_id remains in the push data; the gcm.* entries are not copied into it, and the
        // title and body arrive as the notification.
        assertEquals(listOf(DeliPush(mapOf("rent_id" to "42"), DeliPush.Notification("Title", "Body"))), pushes)
        assertEquals(listOf("token"), tokens)
    }
}
