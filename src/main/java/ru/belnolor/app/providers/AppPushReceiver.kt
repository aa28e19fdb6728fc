/*
 * Adapts pushes from the push provider to the notifications module. Tokens are forwarded
 * unchanged, and each push is rebuilt as a RemoteMessage carrying its data and, when present, a
 * notification whose body is taken from the push message. Lifecycle events are ignored.
 */
package ru.belnolor.app.providers

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.deli_notifications.domain.entity.RemoteMessage
import ru.belnolor.deli_notifications.ui.PushServiceDelegate
import ru.belnolor.deli_push_provider.data.DeliPush
import ru.belnolor.deli_push_provider.data.DeliPushReceiver
import ru.belnolor.deli_push_provider.data.PushServiceLifecycleEvent

@StabilityInferred(parameters = 0)
class AppPushReceiver(pushDelegate: PushServiceDelegate) : DeliPushReceiver {

    private val pushServiceDelegate = pushDelegate

    override fun onToken(token: String) {
        pushServiceDelegate.onNewToken(token)
    }

    override fun onLifecycleEvent(event: PushServiceLifecycleEvent) {

    }

    override fun onPush(push: DeliPush) {
        val data = push.data
        // A push without a notification becomes a data-only message with a null notification.
        val notification = push.notification?.let {
            RemoteMessage.Notification(
                title = it.title,
                body = it.message
            )
        }
        val remoteMessage = RemoteMessage(
            notification = notification,
            data = data
        )
        pushServiceDelegate.onMessageReceived(remoteMessage)
    }
}
