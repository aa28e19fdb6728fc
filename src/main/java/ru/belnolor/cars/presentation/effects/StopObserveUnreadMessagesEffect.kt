/*
 * Stops unread-message observation for MapIntent.StopObserveUnreadMessages by cancelling one keyed
 * job in the shared JobsHolder. Nothing is read from the intent, and payloads, commands and
 * intents stay untouched.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.data.JobsHolder
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.util.domain.DispatchersProvider

internal class StopObserveUnreadMessagesEffect(
    private val jobsHolder: JobsHolder,
) : MapEffect<MapIntent.StopObserveUnreadMessages> {

    override fun apply(
        intent: MapIntent.StopObserveUnreadMessages,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // The holder is looked up by this exact string, so it must be spelled exactly as on the
        // side that registers the unread-messages job.
        jobsHolder.cancel("unread_messages")
    }
}
