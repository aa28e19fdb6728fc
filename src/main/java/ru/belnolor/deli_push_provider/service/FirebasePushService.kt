/*
 * Receives Firebase Cloud Messaging callbacks and forwards service creation, service destruction,
 * incoming messages and new tokens to PushDispatcher, each tagged with the PushProvider.Firebase
 * handler. Messages are converted by PushMessageMapper before dispatch, unless their data carries
 * the uninstall-tracking key.
 */
package ru.belnolor.deli_push_provider.service

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import push.PushProvider
import push.ServiceEvent
import pushhandler.PushDispatcher
import pushmapping.PushMessageMapper

class FirebasePushService : FirebaseMessagingService() {

    /**
     * Resolved lazily on first use and then reused for every dispatch from this service instance.
     */
    private val lazyHandler: Lazy<PushProvider.Firebase> = lazy { PushProvider.Firebase }
    private val handler: PushProvider.Firebase
        get() = lazyHandler.value

    override fun onCreate() {
        super.onCreate()
        PushDispatcher.onServiceEvent(ServiceEvent.Created, handler)
    }

    override fun onDestroy() {
        super.onDestroy()
        PushDispatcher.onServiceEvent(ServiceEvent.Destroyed, handler)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        // Uninstall-tracking pushes are not forwarded
        if (message.data.containsKey("af-uinstall-tracking")) return
        PushDispatcher.onMessage(PushMessageMapper.fromFirebase(message), handler)
    }

    override fun onNewToken(s: String) {
        super.onNewToken(s)
        // Each new token is forwarded as received, so the dispatcher can tell which provider
        // issued it.
        PushDispatcher.onToken(s, handler)
    }
}
