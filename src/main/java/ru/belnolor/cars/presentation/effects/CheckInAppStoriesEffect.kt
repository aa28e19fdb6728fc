/*
 * Waits for the rent flow's next value and uses it to decide the start-up step for in-app stories.
 * Inside a coroutine from launchWithStrategy, the effect collects rentObserver.rentFlow, skips the
 * first value the collector receives and reacts only to the one after it. With no active rent it
 * asks the map to update in-app stories. With an active rent it publishes the StoriesInApp blocker
 * step. The collector then cancels itself, and the onError path publishes the same step.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.cars.domain.entity.StartAppBlockerStep
import ru.belnolor.cars.domain.interactor.StartAppBlockerStepPublisher
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import kotlinx.coroutines.CoroutineScope

internal class CheckInAppStoriesEffect(
    private val startAppBlockerStepPublisher: StartAppBlockerStepPublisher,
    private val rentObserver: RentObserver
) : MapEffect<MapIntent.StartAppBlockerStep.CheckInAppStories> {

    /**
     * Holds the most recent collector; each apply overwrites it.
     */
    private var flowCollectingJob: Job? = null

    override fun apply(
        intent: MapIntent.StartAppBlockerStep.CheckInAppStories,
        scope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadState: () -> CarsObjectsViewPayload,
        controlsPayloadState: () -> CarsControlsViewPayload,
        objectsPayloadStateModifier: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadStateModifier: (CarsControlsViewPayload) -> Unit,
        commandConsumer: (List<CarsViewCommand>) -> Unit,
        intentSender: (List<MapIntent>) -> Unit,
    ) {
        // Collection runs in a child job launched by launchIn in the launchWithStrategy block's
        // scope, so cancelling it leaves the outer scope alive.
        scope.launchWithStrategy(
            block = {
                flowCollectingJob = rentObserver.rentFlow
                    .drop(1)
                    .onEach {
                        // Rent activity is read from rentObserver at the time of the emission, not
                        // from the emitted value.
                        if (!rentObserver.isRentActive()) {
                            intentSender(listOf(MapIntent.UpdateInAppStories))
                        } else {
                            // An active rent publishes the step directly instead of sending
                            // UpdateInAppStories.
                            startAppBlockerStepPublisher.publishBlockerStep(StartAppBlockerStep.StoriesInApp)
                        }
                        // This cancels the launchIn job that runs this onEach, so at most one
                        // post-drop emission is handled per apply.
                        currentCoroutineContext().cancel()
                    }
                    .launchIn(this)
            },
            onError = {
                startAppBlockerStepPublisher.publishBlockerStep(StartAppBlockerStep.StoriesInApp)
            }
        )
    }

}
