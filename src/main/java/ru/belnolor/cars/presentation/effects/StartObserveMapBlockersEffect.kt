/*
 * Drives the chain of start-up blocker steps on the map. A step is held back while an overlay is
 * shown and no rent is active. Two collections share the blockersPending flag: the blockers flow
 * either forwards the next step at once or sets the flag, and the overlay flow releases a held
 * step once the overlay closes or a rent exists. Forwarding maps the blocker the observer
 * currently reports to the intent for the step after it. Both jobs run in the caller's scope under
 * separate keys, and errors are swallowed.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.cars.domain.entity.CarsMapBlocker
import ru.belnolor.cars.domain.interactor.CarsMapBlockersObserver
import ru.belnolor.cars.domain.interactor.CarsMapOverlayObserver
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.data.JobsHolder
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.data.registerJob
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.domain.DispatchersProvider

@Deprecated("")
internal class StartObserveMapBlockersEffect(
    private val blockersObserver: CarsMapBlockersObserver,
    private val overlayObserver: CarsMapOverlayObserver,
    private val jobsHolder: JobsHolder,
    private val rentObserver: RentObserver,
) : MapEffect<MapIntent.CarsMapBlocker.StartObserveMapBlockers> {
    /**
     * Shared by both collections. True means a step is waiting for the overlay to close.
     */
    private var blockersPending: Boolean = false

    override fun apply(
        intent: MapIntent.CarsMapBlocker.StartObserveMapBlockers,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        blockersObserver.observeBlockers()
            .onEach {
                // The rent is checked at emission time, so an active rent lets steps pass even
                // while the overlay is shown.
                val hasActiveRent = rentObserver.getCurrentRent() != null
                // While the overlay is shown and there is no rent, the step is held back and
                // marked pending; the overlay observer sends it once the overlay closes.
                if (!overlayObserver.get() || hasActiveRent) {
                    blockersPending = false
                    forwardBlockerSteps(intentsOut)
                } else {
                    blockersPending = true
                }
            }
            .ignoreError()
            .launchIn(coroutineScope)
            .registerJob("step_blockers_completed_steps_observe", jobsHolder)

        overlayObserver.observeOverlay()
            .onEach {
                // Opening the overlay marks a step pending even when none was held back. Closing
                // it later forwards the current blocker's next step again, and with an active rent
                // the step is forwarded right away.
                if (it) blockersPending = true
                val hasActiveRent = rentObserver.getCurrentRent() != null
                // Example: with the overlay shown and no rent, a blocker arrives and only sets the
                // flag. The overlay then emits false, the flag is cleared, and the step is
                // forwarded once.
                if ((!it || hasActiveRent) && blockersPending) {
                    blockersPending = false
                    forwardBlockerSteps(intentsOut)
                }
            }
            .ignoreError()
            .launchIn(coroutineScope)
            .registerJob("step_blockers_overlay_map_observe", jobsHolder)
    }

    private fun forwardBlockerSteps(intentsOut: (List<MapIntent>) -> Unit) {
        // Reads the latest blocker rather than the emitted value. For example, Updates leads to
        // CheckRatingChanges. Stories also sends HandleDeeplink, and any other blocker sends
        // nothing, which ends the chain.
        when (blockersObserver.get()) {
            is CarsMapBlocker.Stories -> intentsOut(listOf(MapIntent.StartAppBlockerStep.CheckAppUpdates,
                MapIntent.HandleDeeplink()))
            is CarsMapBlocker.Updates -> intentsOut(listOf(MapIntent.StartAppBlockerStep.CheckRatingChanges))
            is CarsMapBlocker.Rating -> intentsOut(listOf(MapIntent.StartAppBlockerStep.CheckDebt))
            is CarsMapBlocker.Debt -> intentsOut(listOf(MapIntent.StartAppBlockerStep.CheckClosestCar))
            is CarsMapBlocker.ClosestCar -> intentsOut(listOf(MapIntent.StartAppBlockerStep.CheckScreenAction))
            is CarsMapBlocker.ScreenAction -> intentsOut(listOf(MapIntent.StartAppBlockerStep.CheckAdditionalHints))
            else -> Unit
        }
    }
}
