/*
 * Receives HMS push callbacks and forwards lifecycle events, new tokens and incoming pushes to
 * DeliPushManager. Each forwarded event is tagged with the Service resolved for this device. That
 * Service is resolved lazily on first access and then reused for the life of this service
 * instance, so every event from it carries the same value.
 */
package ru.belnolor.deli_push_provider_universal.service

import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import ru.belnolor.deli_push_provider.DeliPushManager
import ru.belnolor.deli_push_provider.data.PushServiceLifecycleEvent
import ru.belnolor.deli_push_provider.mapper.DeliPushMapper
import ru.belnolor.deli_service_resolver.Service
import ru.belnolor.deli_service_resolver_universal.ServiceResolverUniversal

internal class HmsPushService : HmsMessageService() {
    /**
     * The resolver receives this service as its Context. The first access happens in onCreate,
     * after super.onCreate, not during construction.
     */
    private val resolverLazy = lazy { resolveService() }
    private val resolvedService: Service get() = resolverLazy.value

    override fun onCreate() {
        super.onCreate()
        DeliPushManager.dispatchLifecycleEvent(
            event = PushServiceLifecycleEvent.Create,
            service = resolvedService,
        )
    }

    private fun resolveService(): Service {
        return ServiceResolverUniversal(this).resolve()
    }

    override fun onDestroy() {
        super.onDestroy()
        DeliPushManager.dispatchLifecycleEvent(
            event = PushServiceLifecycleEvent.Destroy,
            service = resolvedService,
        )
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        DeliPushManager.dispatchToken(
            token = token,
            service = resolvedService,
        )
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        // Messages whose data map contains this key return early and never reach DeliPushManager.
        if ("af-uinstall-tracking" in message.dataOfMap.keys) return

        // Title and body stay null when the message has no notification part.
        DeliPushManager.dispatchPush(
            push = DeliPushMapper.createPush(
                data = message.dataOfMap,
                title = message.notification?.title,
                body = message.notification?.body,
            ),
            service = resolvedService,
        )
    }
}
