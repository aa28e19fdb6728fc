/*
 * Drives a start-up sequence of blocker steps on the map, one step at a time. Two collectors share
 * the hasPendingStep flag: one reacts to step events and the other to the map overlay appearing or
 * going away. Either may call checkNextStep once no overlay covers the map or a rent exists.
 * checkNextStep asks the step observer for the next step and turns it into one MapIntent, or ends
 * the sequence with stepPublisher.end() and a CheckUpdateCars intent.
 */
package ru.belnolor.cars.presentation.effects

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.cars.domain.entity.StartAppBlockerStep
import ru.belnolor.cars.domain.interactor.CarsMapOverlayObserver
import ru.belnolor.cars.domain.interactor.StartAppBlockerStepObserver
import ru.belnolor.cars.domain.interactor.StartAppBlockerStepPublisher
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.JobsHolder
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.data.registerJob
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.domain.DispatchersProvider

@StabilityInferred(parameters = 0)
internal class ObserveStartAppBlockerStepsEffect(
    private val stepObserver: StartAppBlockerStepObserver,
    private val stepPublisher: StartAppBlockerStepPublisher,
    private val overlayObserver: CarsMapOverlayObserver,
    private val rentObserver: RentObserver,
    private val jobsHolder: JobsHolder,
) : MapEffect<MapIntent.StartAppBlockerStep.ObserveStartAppBlockerSteps> {

    /**
     * Set when a step event arrives while an overlay covers the map and there is no rent, or when
     * an overlay appears. It is cleared just before checkNextStep runs, so one pending mark leads
     * to at most one check.
     */
    private var hasPendingStep = false

    override fun apply(
        intent: MapIntent.StartAppBlockerStep.ObserveStartAppBlockerSteps,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // The publisher is started before either flow is collected. The matching end() is called
        // from checkNextStep once no step is left, so the two calls bracket the whole sequence.
        stepPublisher.start()
        stepObserver.observeBlockerStep()
            .onEach {
                // Rent presence is read for each event, and having a rent lets steps go ahead even
                // while an overlay is shown.
                val hasRent = rentObserver.getCurrentRent() != null
                // A step event is acted on at once only when no overlay covers the map or a rent
                // exists; otherwise it is marked pending for the overlay collector.
                if (!overlayObserver.get() || hasRent) {
                    hasPendingStep = false
                    checkNextStep(intentsOut)
                } else {
                    hasPendingStep = true
                }
            }
            .ignoreError()
            .launchIn(coroutineScope)
            .registerJob(
                key = "step_blockers_completed_steps_observe",
                jobsHolder = jobsHolder,
            )

        overlayObserver.observeOverlay()
            .onEach { overlay ->
                if (overlay) hasPendingStep = true
                val hasRent = rentObserver.getCurrentRent() != null
                // Example: an overlay value of true with no rent sets the flag and skips. A later
                // false passes this test, clears the flag and checks the next step. With a rent,
                // an overlay appearing triggers a check right away, because the line above has
                // just set the flag.
                if ((!overlay || hasRent) && hasPendingStep) {
                    hasPendingStep = false
                    checkNextStep(intentsOut)
                }
            }
            .ignoreError()
            .launchIn(coroutineScope)
            .registerJob(
                key = "step_blockers_overlay_map_observe",
                jobsHolder = jobsHolder,
            )
    }

    private fun checkNextStep(intentsOut: (List<MapIntent>) -> Unit) {
        // While a blocker step is still active nothing is dispatched, and the next step is checked
        // only on a later step or overlay event.
        if (stepObserver.isBlockerActive()) return

        val nextStep = stepObserver.getBlockerStep()

        // A null step and the End step both close the sequence: the publisher is ended and a cars
        // update is requested.
        if (nextStep == null || nextStep is StartAppBlockerStep.End) {
            stepPublisher.end()
            intentsOut(listOf(MapIntent.CheckUpdateCars))
            return
        }

        dispatchStepIntent(nextStep, intentsOut)
    }

    private fun dispatchStepIntent(
        step: StartAppBlockerStep,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // Each listed step kind maps to exactly one intent, and Deeplink builds HandleDeeplink
        // with its default arguments. Any other step kind returns without sending an intent and
        // without ending the publisher.
        val intent = when (step) {
            is StartAppBlockerStep.LocationPermissions -> MapIntent.StartAppBlockerStep.CheckLocationPermissions
            is StartAppBlockerStep.LocationEnabled -> MapIntent.StartAppBlockerStep.CheckLocationEnabled
            is StartAppBlockerStep.StoriesTutorial -> MapIntent.StartAppBlockerStep.CheckTutorialStories
            is StartAppBlockerStep.StoriesInApp -> MapIntent.StartAppBlockerStep.CheckInAppStories
            is StartAppBlockerStep.Deeplink -> MapIntent.HandleDeeplink()
            is StartAppBlockerStep.AppUpdates -> MapIntent.StartAppBlockerStep.CheckAppUpdates
            is StartAppBlockerStep.RatingChanges -> MapIntent.StartAppBlockerStep.CheckRatingChanges
            is StartAppBlockerStep.Debt -> MapIntent.StartAppBlockerStep.CheckDebt
            is StartAppBlockerStep.ClosestCar -> MapIntent.StartAppBlockerStep.CheckClosestCar
            is StartAppBlockerStep.ScreenAction -> MapIntent.StartAppBlockerStep.CheckScreenAction
            else -> return
        }

        intentsOut(listOf(intent))
    }
}
