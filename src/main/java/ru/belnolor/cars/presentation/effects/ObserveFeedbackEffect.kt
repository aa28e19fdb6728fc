/*
 * Turns rent feedback triggers into navigation to the feedback screen. For each trigger it loads
 * the feedback data for that rent and type on the default dispatcher, then builds start params
 * from the same values and navigates through the cars coordinator. If loading throws an ordinary
 * exception, that trigger is dropped and no screen opens, so the screen opens only after a
 * successful load. Collection is launched in the scope given to apply and runs as long as that
 * scope. The payload callbacks, commandsOut and intentsOut are not used.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.cars.navigation.CarsPath
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.rent_feedback.domain.interactor.RentFeedbackInteractor
import ru.belnolor.rent_feedback.domain.interactor.RentFeedbackTriggerObserver
import ru.belnolor.rent_feedback.navigation.RentFeedbackStartParams
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.domain.DispatchersProvider

internal class ObserveFeedbackEffect(
    private val triggerObserver: RentFeedbackTriggerObserver,
    private val interactor: RentFeedbackInteractor,
    private val coordinator: Coordinator<CarsPath>,
) : MapEffect<MapIntent.ObserveFeedback> {

    override fun apply(
        intent: MapIntent.ObserveFeedback,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        triggerObserver.observeTriggers()
            .onEach { trigger ->
                val rentId = trigger.rentId
                val rentType = trigger.rentType

                // Feedback data is loaded before the feedback screen is opened
                try {
                    // withContext suspends the onEach block until loading ends, so triggers are
                    // handled one at a time in the order they arrive.
                    withContext(dispatchersProvider.default) {
                        interactor.loadRentFeedback(rentId, rentType)
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so that cancelling the scope stops the flow instead
                    // of being treated as a failed load and skipped.
                    throw e
                } catch (e: Exception) {
                    // Returning from the lambda skips only this trigger, and the flow keeps
                    // collecting later triggers.
                    return@onEach
                }
                // The same rentId and rentType used for loading go to the screen, so it opens for
                // the data just loaded.
                val payload = RentFeedbackStartParams(rentId, rentType)
                coordinator.navigate(CarsPath.Feedback(payload))
            }
            .ignoreError()
            .launchIn(coroutineScope)
    }
}
