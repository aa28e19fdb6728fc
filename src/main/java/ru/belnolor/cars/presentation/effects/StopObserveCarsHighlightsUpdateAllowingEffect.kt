/*
 * Stops observing whether car highlights are allowed to update, by cancelling one keyed job in the
 * shared JobsHolder. No state or payload is changed.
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
 * The class name says Highlights in the plural, while the intent and key say highlight. Code that
 * refers to them has to use each spelling as written.
 */
internal class StopObserveCarsHighlightsUpdateAllowingEffect(
    private val jobsHolder: JobsHolder,
) : MapEffect<MapIntent.StopObserveCarsHighlightUpdateAllowing> {
    override fun apply(
        intent: MapIntent.StopObserveCarsHighlightUpdateAllowing,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // This key has to be exactly the text the highlight observer was registered under, or that
        // observer keeps running.
        jobsHolder.cancel("observe_cars_highlight_update_allowing")
    }
}
