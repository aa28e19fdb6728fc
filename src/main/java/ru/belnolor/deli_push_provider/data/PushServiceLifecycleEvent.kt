/*
 * Two singleton events marking a push service's creation and destruction.
 */
package ru.belnolor.deli_push_provider.data

sealed class PushServiceLifecycleEvent {

    object Create : PushServiceLifecycleEvent()
    object Destroy : PushServiceLifecycleEvent()
}
