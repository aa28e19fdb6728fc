/*
 * Stops observing whether the map is allowed to update, by cancelling one keyed job in the shared
 * JobsHolder. Apply finishes synchronously and changes no payload.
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

/**
 * Relies on the JobsHolder instance that the map-update-allowing observer registered with. A
 * different holder would not have the job.
 */
internal class StopObserveCarsMapUpdateAllowingEffect(
    private val jobsHolder: JobsHolder,
) : MapEffect<MapIntent.StopObserveCarsMapUpdateAllowing> {
    override fun apply(
        intent: MapIntent.StopObserveCarsMapUpdateAllowing,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // The key is observe_map_update_allowing, not observe_cars_map_update_allowing. It has to
        // match the observer's registration text exactly.
        jobsHolder.cancel("observe_map_update_allowing")
    }
}
