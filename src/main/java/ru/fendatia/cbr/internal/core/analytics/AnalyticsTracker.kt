package ru.fendatia.cbr.internal.core.analytics

import java.util.Timer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import kotlin.concurrent.scheduleAtFixedRate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import ru.fendatia.cbr.core.data.model.CBRTrackEvents
import ru.fendatia.cbr.internal.core.data.source.analythic.AnalyticRepository
import ru.fendatia.cbr.internal.log.cacher.ProcessorHub

internal object AnalyticsTracker {

    private const val BATCH_SIZE = 50
    private const val BATCH_DELAY = 5000L
    /**
     * When false, track drops every event except one whose activity ends with the TrackingDisabled
     * text.
     */
    private var trackingEnabled = true

    /**
     * Read and changed only inside coroutines on the single-thread scope, including for timer
     * flushes, so the plain list needs no locking.
     */
    private val pendingEvents = arrayListOf<CBRTrackEvents>()
    private var repository: AnalyticRepository? = null
    private var flushTimer: Timer? = null

    private val globalState = ConcurrentHashMap<GlobalStatePayload, String>()
    private var eventListener: ((CBRTrackEvents) -> Unit)? = null

    private val scope = CoroutineScope(
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    )

    // global state

    internal val GlobalState
        get() = globalState

    internal fun clearGlobalState() = globalState.clear()

    // event listener

    internal val EventListener
        get() = eventListener

    internal fun setEventListener(listener: ((CBRTrackEvents) -> Unit)?) {
        eventListener = listener
    }

    // repository

    internal val Repository
        get() = repository

    internal fun setRepository(repository: AnalyticRepository) {
        this.repository = repository
    }

    // flush timer

    private fun cancelFlushTimer() {
        flushTimer?.cancel()
        flushTimer = null
    }

    /**
     * Replaces any running timer, so the first flush comes BATCH_DELAY after the latest queued
     * event and then repeats; events at 0 s and 3 s flush at 8 s.
     */
    private fun scheduleFlushTimer() {
        if (flushTimer != null) cancelFlushTimer()
        flushTimer = Timer().apply {
            scheduleAtFixedRate(BATCH_DELAY, BATCH_DELAY) {
                sendPendingEvents()
            }
        }
    }

    /**
     * Hops onto the scope so the Timer thread never touches pendingEvents directly.
     */
    private fun sendPendingEvents() {
        scope.launch {
            if (pendingEvents.isNotEmpty()) {
                // Copying before clearing hands the repository a snapshot that later adds can't
                // change.
                val events = pendingEvents.toList()
                pendingEvents.clear()
                repository?.sendEvents(events)
            }
            // Called on every flush, even when no events were pending.
            ProcessorHub.flushAll()
        }
    }

    fun track(event: CBRTrackEvents, immediate: Boolean) {
        // The check runs on the caller's thread before the launch, so it sees the flag as it is at
        // call time.
        if (!trackingEnabled && !event.activity.endsWith(SdkEvent.TrackingDisabled.text)) return
        scope.launch {
            // A throwing listener must not stop the event from being queued.
            try {
                eventListener?.invoke(event)
            } catch (_: Throwable) {
                // listener errors are ignored
            }
            pendingEvents.add(event)
            // The 50th pending event, or any immediate one, flushes at once.
            if (pendingEvents.size >= BATCH_SIZE || immediate)
                sendPendingEvents()
            else
                scheduleFlushTimer()
        }
    }

    fun putGlobalState(globalState: GlobalStatePayload, value: String) {
        this.globalState.put(globalState, value)
    }

    fun removeGlobalState(globalState: GlobalStatePayload) {
        this.globalState.remove(globalState)
    }

    fun setTrackingEnabled(value: Boolean) {
        if (!value) {
            // Keeps tracking on while the TrackingDisabled event is built and tracked; the flag
            // goes false only afterwards.
            trackingEnabled = true
            EventBuilder
                .cbrEvent()
                .event(SdkEvent.TrackingDisabled)
                .eventData(data = mapOf())
                .track(true)
        }
        this.trackingEnabled = value
    }

    fun stop() {
        eventListener = null
        // Runs on the scope so it comes after already-launched work that may reschedule the timer.
        scope.launch { cancelFlushTimer() }
    }
}
