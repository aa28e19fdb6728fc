/*
 * Turns incoming push notifications into radar results. init starts collecting notifications in a
 * coroutine from CoroutineRunner. Each notification is routed by its eventType entry to a
 * RadarResultPublisher value, and each radar event then starts a status check as a separate
 * coroutine on the default dispatcher. Notifications with any other eventType are ignored.
 */
package ru.belnolor.app.providers

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.deli_notifications.domain.entity.Notification
import ru.belnolor.notification.domain.interactor.NotificationsObserver
import ru.belnolor.radar.domain.entity.RadarResult
import ru.belnolor.radar.domain.interactor.RadarResultPublisher
import ru.belnolor.radar.domain.interactor.RadarStatusChecker
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider

class NotificationsHandler(
    private val notificationsListener: NotificationsObserver,
    private val radarStatusChecker: RadarStatusChecker,
    private val radarResultPublisher: RadarResultPublisher,
    private val coroutineRunner: CoroutineRunner,
    private val dispatchersProvider: DispatchersProvider
) {

    /**
     * Each call starts another collector, so calling it twice would handle every notification
     * twice.
     */
    fun init() {
        coroutineRunner.runInScope({
            notificationsListener.observe()
                .onEach { notification ->
                    handleNotification(notification)
                }
                .launchIn(this)
        }, logTag = "notifications")
    }

    @Suppress("NestedBlockDepth")
    private fun handleNotification(notification: Notification) {
        when (notification.data["eventType"]) {
            CarNotFound -> {
                radarResultPublisher.publishResult(RadarResult.NotFounded)
            }
            CarBooked -> {
                radarResultPublisher.publishResult(RadarResult.Booked)
            }
            // A carFound without a carId publishes nothing, but the status check below still runs.
            CarFound -> {
                notification.data["carId"]
                    ?.let { carId ->
                        radarResultPublisher.publishResult(RadarResult.Founded(carId))
                    }
            }
        }
        // Any radar event triggers a fresh status check
        if (notification.data["eventType"] in listOf(CarBooked, CarNotFound, CarFound)) {
            checkRadar()
        }
    }

    private fun checkRadar() {
        coroutineRunner.runInScope({
            // The check runs on the default dispatcher rather than the caller's, under its own log
            // tag.
            withContext(dispatchersProvider.default) {
                radarStatusChecker.checkStatus()
            }
        }, logTag = "radar_check")
    }

    private companion object {
        const val CarFound = "carFound"
        const val CarBooked = "carBooked"
        const val CarNotFound = "carNotFound"
    }
}
