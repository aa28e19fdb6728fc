/*
 * Routes push events from services to a single registered receiver. register stores one service
 * and receiver pair and replaces any earlier pair. Each dispatch call forwards only when its
 * service equals the registered one. It drops the event when the services differ or when nothing
 * has been registered yet, so register must run before any dispatch.
 */
package ru.belnolor.deli_push_provider

import ru.belnolor.deli_push_provider.data.DeliPush
import ru.belnolor.deli_push_provider.data.DeliPushReceiver
import ru.belnolor.deli_push_provider.data.PushServiceLifecycleEvent
import ru.belnolor.deli_service_resolver.Service

object DeliPushManager {

    private var receiver: DeliPushReceiver? = null
    private var service: Service? = null

    private fun runIfServiceMatches(service: Service, action: () -> Unit) {
        // Uses ==, so matching follows Service's equals, and before registration the null field
        // never matches.
        if (service == this.service) action()
    }

    private fun forwardPush(push: DeliPush) {
        receiver?.onPush(push)
    }

    private fun forwardToken(token: String) {
        receiver?.onToken(token)
    }

    private fun forwardLifecycleEvent(event: PushServiceLifecycleEvent) {
        receiver?.onLifecycleEvent(event)
    }

    fun register(service: Service, receiver: DeliPushReceiver) {
        this.service = service
        this.receiver = receiver
    }

    fun dispatchPush(push: DeliPush, service: Service) {
        this.runIfServiceMatches(service) { forwardPush(push) }
    }

    fun dispatchToken(token: String, service: Service) {
        this.runIfServiceMatches(service) { forwardToken(token) }
    }

    fun dispatchLifecycleEvent(event: PushServiceLifecycleEvent, service: Service) {
        this.runIfServiceMatches(service) { forwardLifecycleEvent(event) }
    }
}
