/*
 * Buffers events in memory and releases them as batches to one listener. A batch goes out when the
 * buffer reaches the configured batch size, when an event with isSens set arrives, or when the
 * timer fires. Each flush schedules the timer again. addEvent and flush guard the pending list
 * with the same lock. subscribeToEvents installs the only listener, so a newer subscription
 * replaces an older one, and closing either of them clears it.
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal.data

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import ru.pellalor.platform.clickstream.clickstreamlite.internal.configuration.ClickstreamSettings
import ru.pellalor.platform.clickstream.clickstreamlite.internal.models.Event
import ru.pellalor.platform.clickstream.clickstreamlite.internal.utils.timer.ITimerHandler

internal class EventsStorageImpl(
    private val settings: ClickstreamSettings,
    private val timer: ITimerHandler,
) : EventsStorage {

    private val pendingEvents = mutableListOf<Event>()
    private var readyListener: EventsReadyListener? = null

    private val lock = Any()

    private fun flushIfFull() {
        if (pendingEvents.size >= settings.batchSize) {
            // flush takes the same lock again. JVM monitors are reentrant, so this does not block.
            flush()
        }
    }

    private fun drainEvents(): List<Event> =
        pendingEvents.toList().apply { pendingEvents.clear() }

    private fun flush() {
        synchronized(lock) {
            if (pendingEvents.isNotEmpty()) {
                // With no listener, the safe call skips drainEvents entirely, so the events stay
                // buffered until a subscriber appears.
                readyListener?.onEventsReady(drainEvents())
            }
            scheduleFlush()
        }

    }

    private fun setReadyListener(listener: EventsReadyListener?) {
        this.readyListener = listener
    }

    private fun scheduleFlush() {
        timer.schedule(1, settings.timerDelay) { flush() }
    }

    init {
        // Starts the periodic flush cycle as soon as the storage is created, even before anyone
        // subscribes.
        scheduleFlush()
    }

    override fun subscribeToEvents(): Flow<List<Event>> = callbackFlow {
        val callbackListener = object : EventsReadyListener {
            override fun onEventsReady(events: List<Event>) {
                // trySend does not suspend, so the listener returns at once while the lock is
                // still held.
                trySend(events)
            }
        }

        setReadyListener(callbackListener)

        awaitClose {
            // This sets the listener to null no matter which subscription set it.
            setReadyListener(null)
        }
    }

    override fun addEvent(event: Event) {
        synchronized(lock) {
            pendingEvents.add(event)

            // An event with isSens set flushes at once; any other event waits for the batch size
            // or the timer.
            if (event.isSens)
                flush()
            else
                flushIfFull()
        }

    }

    interface EventsReadyListener {
        fun onEventsReady(events: List<Event>)
    }

}
