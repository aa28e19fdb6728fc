/*
 * Handles the start-scenario intent that checks profile rating changes: it fetches pending changes
 * on the default dispatcher, marks them seen and, if any exist, opens the rating changes overlay.
 * Control returns through checkRatingChanges, which publishes the rating step either at once,
 * after the dialog reports Hidden, or on error. The only mutable state is collectJob, the
 * dialog-state subscription.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.cars.domain.entity.CarsMapBlocker
import ru.belnolor.cars.domain.entity.StartAppBlockerStep
import ru.belnolor.cars.domain.interactor.CarsMapBlockersPublisher
import ru.belnolor.cars.domain.interactor.StartAppBlockerStepPublisher
import ru.belnolor.cars.navigation.OverlayPath
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.whenDisabled
import ru.belnolor.feature_toggle.whenEnabled
import ru.belnolor.rating.domain.entity.ProfileRatingChangesDialogState
import ru.belnolor.rating.domain.interactor.ProfileRatingChangesDialogStateObserver
import ru.belnolor.rating.domain.interactor.ProfileRatingChangesInteractor
import ru.belnolor.rating.navigation.params.ProfileRatingStartParams
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

/**
 * Only the CheckRatingChanges intent is handled, and the payload and command callbacks of apply go
 * unused; all output goes through the publishers and the overlay coordinator.
 */
internal class CheckRatingChangesEffect(
    private val profileRatingChangesInteractor: ProfileRatingChangesInteractor,
    private val overlayCoordinator: Coordinator<OverlayPath>,
    private val startAppBlockerStepPublisher: StartAppBlockerStepPublisher,
    private val carsMapBlockersPublisher: CarsMapBlockersPublisher,
    private val profileRatingChangesDialogStateObserver: ProfileRatingChangesDialogStateObserver,
) : MapEffect<MapIntent.StartAppBlockerStep.CheckRatingChanges> {

    /**
     * Keeps the dialog-state subscription so its collector can cancel itself after the first
     * Hidden state.
     */
    private var collectJob: Job? = null

    override fun apply(
        intent: MapIntent.StartAppBlockerStep.CheckRatingChanges,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // Any failure inside the block, including one from getChanges, falls through to onError,
        // so the rating step is still published.
        coroutineScope.launchWithStrategy(
            block = {
                val navigationPayload = withContext(dispatchersProvider.default) {
                    // The also call runs markChangesSeen whether or not getChanges returned null,
                    // and both run before the result is checked.
                    profileRatingChangesInteractor.getChanges()
                        .also { profileRatingChangesInteractor.markChangesSeen() }
                }
                if (navigationPayload != null) {
                    // Only a non-null payload opens the overlay, wrapped unchanged in the
                    // RatingChanges destination.
                    overlayCoordinator.navigate(
                        OverlayPath.RatingChanges(
                            ProfileRatingStartParams(
                                ProfileRatingStartParams.Destination.RatingChanges(navigationPayload),
                            )
                        )
                    )
                    // Continue the start scenario once the rating changes dialog is hidden.
                    collectJob = profileRatingChangesDialogStateObserver.observeState()
                        .filter { state -> state is ProfileRatingChangesDialogState.Hidden }
                        .onEach {
                            checkRatingChanges()
                            // Cancelling after the first Hidden state ends collection, so a later
                            // Hidden does not publish the step again.
                            collectJob?.cancel()
                        }
                        .ignoreError()
                        .launchIn(coroutineScope)
                } else {
                    // With no changes there is no dialog to wait for, so the step is published
                    // immediately.
                    checkRatingChanges()
                }
            },
            onError = { checkRatingChanges() },
        )
    }

    private fun checkRatingChanges() {
        // The toggle picks one channel: if NewMapStartScenario is enabled, the step goes to the
        // start-scenario publisher; otherwise a Rating blocker goes to the map blockers publisher.
        Feature.NewMapStartScenario
            .whenEnabled {
                startAppBlockerStepPublisher.publishBlockerStep(StartAppBlockerStep.RatingChanges)
            }
            .whenDisabled {
                carsMapBlockersPublisher.publishBlocker(CarsMapBlocker.Rating)
            }
    }
}
