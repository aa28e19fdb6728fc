/*
 * Turns the blocker stream into a chain of startup checks: when one blocker is published, the
 * intents for the next check are sent back through intentsOut. Stories leads to an update check
 * and deeplink handling, Updates to a rating check, Rating to a debt check, and Debt ends the
 * chain. The collector runs in the given scope until that scope is cancelled. Every apply call
 * starts another collector, so applying this intent twice doubles each follow-up intent.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.cars.domain.entity.CarsMapBlocker
import ru.belnolor.cars.domain.interactor.CarsMapBlockersObserver
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.util.coroutine.withErrorHandling
import ru.belnolor.util.domain.DispatchersProvider

internal class ObserveMapBlockersEffect(
    private val blockersObserver: CarsMapBlockersObserver
) : MapEffect<MapIntent.ObserveMapBlockers> {

    override fun apply(
        intent: MapIntent.ObserveMapBlockers,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // Each resolved blocker triggers the next check in the chain
        blockersObserver
            .observeBlockers()
            .onEach { blocker ->
                when (blocker) {
                    is CarsMapBlocker.Stories -> {
                        // Stories sends two intents in one list, so the update check and deeplink
                        // handling start together.
                        intentsOut(
                            listOf(
                                MapIntent.CheckUpdates,
                                MapIntent.HandleDeeplink()
                            )
                        )
                    }
                    is CarsMapBlocker.Updates -> {
                        // CheckUpdatesEffect publishes Updates both when no dialog is needed and
                        // when the alert's negative action runs.
                        intentsOut(
                            listOf(MapIntent.CheckRatingChanges)
                        )
                    }
                    is CarsMapBlocker.Rating -> {
                        intentsOut(
                            listOf(MapIntent.CheckDebt)
                        )
                    }
                    is CarsMapBlocker.Debt -> {
                    }
                }
            }
            .withErrorHandling()
            .launchIn(coroutineScope)
    }
}
