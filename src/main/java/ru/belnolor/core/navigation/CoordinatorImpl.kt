/*
 * Routes navigation paths to a router. navigate sends a path straight into a shared flow while any
 * collector is active; otherwise it parks the path in a queue. subscribe returns that flow: once
 * it is collected, the queued paths are emitted first, in arrival order, and then every path
 * reaches router.accept.
 */
package ru.belnolor.core.navigation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onSubscription
import java.util.ArrayDeque
import java.util.Queue

class CoordinatorImpl<T : Any> : Coordinator<T>, PathDispatcher<T> {

    private val hasSubscribers: Boolean
        get() = pathEvents.subscriptionCount.value > 0

    private val pending: Queue<T> = ArrayDeque()

    /**
     * The unbounded extra buffer lets tryEmit in navigate succeed without suspending.
     */
    private val pathEvents = MutableSharedFlow<T>(extraBufferCapacity = Int.MAX_VALUE)

    private fun enqueue(path: T) {
        pending.offer(path)
    }

    override fun navigate(routingObject: T) {
        if (hasSubscribers) {
            pathEvents.tryEmit(routingObject)
        } else {
            enqueue(routingObject)
        }
    }

    override fun subscribe(router: Router<T>): Flow<T> {
        return pathEvents
            .onSubscription {
                // deliver the paths that arrived while nobody was subscribed
                while (true) {
                    val navigation = pending.poll() ?: break
                    emit(navigation)
                }
            }
            .onEach { router.accept(it) }
    }
}
