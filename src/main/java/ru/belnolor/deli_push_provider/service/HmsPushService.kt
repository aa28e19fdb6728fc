/*
 * Mirrors the Firebase service for Huawei Mobile Services: lifecycle events, messages mapped
 * through PushMessageMapper.fromHms and token strings all go to PushDispatcher, tagged with
 * PushProvider.Hms. Unlike the Firebase service, no message is filtered out before dispatch.
 */
package ru.belnolor.deli_push_provider.service

import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import push.PushProvider
import push.ServiceEvent
import pushhandler.PushDispatcher
import pushmapping.PushMessageMapper

class HmsPushService : HmsMessageService() {

    private val lazyHandler: Lazy<PushProvider.Hms> = lazy { PushProvider.Hms }
    private val handler: PushProvider.Hms get() = lazyHandler.value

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
        PushDispatcher.onMessage(PushMessageMapper.fromHms(message), handler)
    }

    override fun q(s: String) {
        super.q(s)
        // The string received here is handed to the dispatcher as a token, after the superclass
        // call.
        PushDispatcher.onToken(s, handler)
    }
}
