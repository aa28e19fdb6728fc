/*
 * Reacts to the tutorial-stories step of the start-app blocker sequence. It launches a coroutine
 * in the given scope, asks TutorialInteractor on the default dispatcher whether a story exists,
 * and then either opens the TutorialStories overlay or publishes
 * StartAppBlockerStep.StoriesTutorial. The payload and output callbacks are not used, so every
 * result leaves through the coordinator or the publisher.
 */
package ru.belnolor.cars.presentation.effects

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import ru.belnolor.cars.domain.entity.StartAppBlockerStep
import ru.belnolor.cars.domain.interactor.StartAppBlockerStepPublisher
import ru.belnolor.cars.navigation.OverlayPath
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.tutorial.domain.TutorialInteractor
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

@StabilityInferred(parameters = 0)
internal class CheckTutorialStoriesEffect(
    private val tutorialInteractor: TutorialInteractor,
    private val overlayCoordinator: Coordinator<OverlayPath>,
    private val startAppBlockerStepPublisher: StartAppBlockerStepPublisher,
) : MapEffect<MapIntent.StartAppBlockerStep.CheckTutorialStories> {
    /**
     * Returns at once, because the lookup and its follow-up run later in the launched coroutine.
     * Callers must not expect the navigation or the publishing to have happened when this returns.
     */
    override fun apply(
        intent: MapIntent.StartAppBlockerStep.CheckTutorialStories,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        coroutineScope.launchWithStrategy(
            {
                // hasStory runs on the default dispatcher, while the branch below runs back in the
                // scope's own context.
                val hasStories = withContext(dispatchersProvider.default) {
                    tutorialInteractor.hasStory()
                }
                if (hasStories) {
                    overlayCoordinator.navigate(OverlayPath.TutorialStories)
                } else {
                    // The same step is published from onError, so a failed lookup ends the same
                    // way as the no-story case.
                    startAppBlockerStepPublisher.publishBlockerStep(StartAppBlockerStep.StoriesTutorial)
                }
            },
            onError = {
                startAppBlockerStepPublisher.publishBlockerStep(StartAppBlockerStep.StoriesTutorial)
            },
        )
    }
}
