/*
 * Copies the user's location into the controls payload. Each location from the interactor replaces
 * userLocation in the current controls payload, and the result is pushed back out. This happens in
 * a coroutine launched in the caller's scope and registered with the jobs holder under a fixed
 * key, with errors swallowed.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.data.JobsHolder
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.data.registerJob
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.domain.DispatchersProvider

internal class StartObserveLocationEffect(
    private val userLocationInteractor: UserLocationInteractor,
    private val jobsHolder: JobsHolder,
) : MapEffect<MapIntent.StartObserveLocation> {

    override fun apply(
        intent: MapIntent.StartObserveLocation,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // The payload is read fresh on each emission, so other controls fields changed in the
        // meantime are kept and only userLocation is replaced.
        userLocationInteractor.observeLocation()
            .onEach { latLon ->
                controlsPayloadOut(controlsPayloadIn().copy(userLocation = latLon))
            }
            .ignoreError()
            .launchIn(coroutineScope)
            .registerJob("location_observe_job", jobsHolder)
    }
}
