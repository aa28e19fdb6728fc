/*
 * Turns region changes into a stories refresh. Every value from the region-change flow is checked
 * against the rent state, and when no rent is active a single UpdateInAppStories intent is sent
 * back through intentsOut. The collector is launched in the scope passed to apply and lives as
 * long as that scope, so each call to apply starts one more collector.
 */
package ru.belnolor.cars.presentation.effects

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.settings.domain.interactor.profile.ChangeRegionObserver
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.domain.DispatchersProvider

@StabilityInferred(parameters = 0)
internal class ObserveRegionChangesEffect(
    private val changeRegionObserver: ChangeRegionObserver,
    private val rentObserver: RentObserver,
) : MapEffect<MapIntent.ObserveRegionChanges> {

    override fun apply(
        intent: MapIntent.ObserveRegionChanges,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        changeRegionObserver.getRegionChanges()
            .onEach {
                // The rent state is read when each region change arrives, not when apply runs. A
                // change that arrives during an active rent is dropped rather than deferred, so no
                // refresh follows when that rent ends.
                if (!rentObserver.isRentActive()) {
                    intentsOut(listOf(MapIntent.UpdateInAppStories))
                }
            }
            .ignoreError()
            .launchIn(coroutineScope)
    }
}
