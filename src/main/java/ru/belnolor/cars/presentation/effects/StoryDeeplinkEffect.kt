/*
 * Handles a forced story deeplink by recording the story from the intent as viewed through
 * TutorialInteractor and navigating to the single-story screen with the same id. The marking runs
 * in a coroutine on the default dispatcher, while navigation is triggered straight from apply. The
 * screen therefore opens without waiting for the write.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import kotlinx.coroutines.withContext
import ru.belnolor.cars.navigation.CarsPath
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.tutorial.domain.TutorialInteractor
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

internal class StoryDeeplinkEffect(
    private val tutorialInteractor: TutorialInteractor,
    private val coordinator: Coordinator<CarsPath>,
) : MapEffect<MapIntent.ObserveForceDeeplinks.StoryAction> {

    override fun apply(
        intent: MapIntent.ObserveForceDeeplinks.StoryAction,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // Launched in the effect scope so the suspending marking does not hold up apply. This job
        // is not registered in any JobsHolder, so no stop intent can cancel it by key.
        coroutineScope.launchWithStrategy {
            withContext(dispatchersProvider.default) {
                tutorialInteractor.markStoryViewed(intent.storyId)
            }
        }
        // Navigation is called outside the launched block, so it is not ordered after
        // markStoryViewed and does not depend on the marking's outcome.
        coordinator.navigate(
            CarsPath.InAppSingleStory(intent.storyId)
        )
    }
}
