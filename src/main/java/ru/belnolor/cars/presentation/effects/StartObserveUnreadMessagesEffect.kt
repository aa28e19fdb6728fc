/*
 * Feeds chat statistics into the map controls state. On each stats emission it reads the current
 * controls payload, replaces only its unread count and writes it back, leaving every other control
 * field as it was at that moment. The collection runs in the given scope, and its job is kept in
 * jobsHolder.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.JobsHolder
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.data.registerJob
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.fos_api.stats.ChatStatsObserver
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.domain.DispatchersProvider

/**
 * Handles MapIntent.StartObserveUnreadMessages: keeps the support chat's unread count in the
 * controls payload (the support button's badge) under the "unread_messages" job that
 * StopObserveUnreadMessagesEffect cancels.
 */
internal class StartObserveUnreadMessagesEffect(
    private val chatStatsObserver: ChatStatsObserver,
    private val jobsHolder: JobsHolder,
) : MapEffect<MapIntent.StartObserveUnreadMessages> {

    override fun apply(
        intent: MapIntent.StartObserveUnreadMessages,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // The payload is re-read through controlsPayloadIn on every emission rather than captured
        // once. Changes other effects make between emissions are therefore kept instead of being
        // overwritten with a stale copy, and only the count field is replaced.
        chatStatsObserver.statsFlow()
            .onEach { stats ->
                controlsPayloadOut(controlsPayloadIn().copy(unreadMessagesCount = stats.unreadMessagesCount))
            }
            .ignoreError()
            .launchIn(coroutineScope)
            .registerJob("unread_messages", jobsHolder)
    }
}
