/*
 * Stops the observation of car covers by cancelling one job held in the shared JobsHolder. It
 * launches nothing and changes no payload.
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
 * Relies on the JobsHolder instance that the observing effect registered its job with. A different
 * holder would not have the job.
 */
internal class StopObserveCarCoversEffect(
    private val jobsHolder: JobsHolder,
) : MapEffect<MapIntent.StopObserveCarCovers> {
    override fun apply(
        intent: MapIntent.StopObserveCarCovers,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // The key has to be exactly the text the covers observer was registered under. A
        // misspelled key would leave that job running.
        jobsHolder.cancel("observe_cars_covers")
    }
}
