/*
 * Fetches in-app stories on the default dispatcher, picks a screen title from the user's B2B
 * status, then navigates to the stories screen through the cars coordinator. The steps run in
 * order inside launchWithStrategy on the supplied scope, so navigation waits for the fetch to
 * finish. When the NewMapStartScenario feature is on, a stories failure, a close and the onError
 * path each publish the StoriesInApp blocker step. When the feature is off, no callbacks are
 * passed and nothing is published.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import kotlinx.coroutines.withContext
import ru.belnolor.cars.R
import ru.belnolor.cars.domain.entity.StartAppBlockerStep
import ru.belnolor.cars.domain.interactor.StartAppBlockerStepPublisher
import ru.belnolor.cars.navigation.CarsPath
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.settings.domain.interactor.profile.IsUserB2bStatusInteractor
import ru.belnolor.stories.domain.interactor.StoriesInteractor
import ru.belnolor.stories.domain.presentation.StoriesCallbackData
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager
import timber.log.Timber

internal class UpdateInAppStoriesEffect(
    private val resourceManager: ResourceManager,
    private val carsCoordinator: Coordinator<CarsPath>,
    private val inAppStoriesInteractor: StoriesInteractor,
    private val isUserB2bStatusInteractor: IsUserB2bStatusInteractor,
    private val startAppBlockerStepPublisher: StartAppBlockerStepPublisher,
) : MapEffect<MapIntent.UpdateInAppStories> {

    override fun apply(
        intent: MapIntent.UpdateInAppStories,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // The block and the onError handler are both passed to launchWithStrategy, and onError
        // receives the throwable.
        launchWithStrategy(
            scope = coroutineScope,
            block = {
                withContext(dispatchersProvider.default) {
                    // The block suspends here until fetchStories returns. If it throws, the title
                    // lookup and navigation below are skipped.
                    inAppStoriesInteractor.fetchStories()
                }
                val title = if (isUserB2bStatusInteractor.isUserB2b()) {
                    // The title is chosen on each call, so a change in B2B status is picked up by
                    // the next UpdateInAppStories intent.
                    resourceManager.getString(R.string.in_app_stories_title_b2b)
                } else {
                    resourceManager.getString(R.string.in_app_stories_title)
                }

                val data = if (Feature.NewMapStartScenario.isEnabled()) {
                    // Both callbacks publish the same StoriesInApp step, so the step is signalled
                    // whether the stories screen fails or is closed.
                    StoriesCallbackData(
                        onFailure = {
                            startAppBlockerStepPublisher.publishBlockerStep(StartAppBlockerStep.StoriesInApp)
                        },
                        onClose = {
                            startAppBlockerStepPublisher.publishBlockerStep(StartAppBlockerStep.StoriesInApp)
                        }
                    )
                } else {
                    // With the feature off, the screen gets null callback data, and this effect
                    // publishes no blocker step.
                    null
                }

                carsCoordinator.navigate(CarsPath.InAppStories(title, data))
            },
            onError = { throwable ->
                Timber.d(throwable)
                if (Feature.NewMapStartScenario.isEnabled()) {
                    // This is guarded by the same feature check as the callbacks. With the feature
                    // on, the error path also publishes StoriesInApp, and with it off the error is
                    // only logged.
                    startAppBlockerStepPublisher.publishBlockerStep(StartAppBlockerStep.StoriesInApp)
                }
            }
        )
    }
}
