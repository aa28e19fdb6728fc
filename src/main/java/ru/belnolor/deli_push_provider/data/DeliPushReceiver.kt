/*
 * Callbacks that DeliPushManager forwards tokens, pushes and lifecycle events to.
 */
package ru.belnolor.deli_push_provider.data

interface DeliPushReceiver {

    fun onToken(token: String)
    fun onPush(push: DeliPush)
    fun onLifecycleEvent(event: PushServiceLifecycleEvent)
}
