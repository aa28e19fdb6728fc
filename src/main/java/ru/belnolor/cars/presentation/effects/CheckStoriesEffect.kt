/*
 * Handles a stories check by either opening the tutorial stories overlay or waiting for the next
 * rent update, then either opening in-app stories or publishing the Stories map blocker. apply
 * launches a coroutine that asks the tutorial interactor on the default dispatcher. If there is no
 * tutorial story, it collects the rent flow once, skipping its current value. The companion
 * helpers fetch stories, then navigate to the in-app stories screen with a title chosen by B2B
 * status. Closing that screen, its failure callback or an error in either launched block publishes
 * CarsMapBlocker.Stories.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.cars.R
import ru.belnolor.cars.domain.entity.CarsMapBlocker
import ru.belnolor.cars.domain.interactor.CarsMapBlockersPublisher
import ru.belnolor.cars.navigation.CarsPath
import ru.belnolor.cars.navigation.OverlayPath
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.settings.domain.interactor.profile.IsUserB2bStatusInteractor
import ru.belnolor.stories.domain.interactor.StoriesInteractor
import ru.belnolor.stories.domain.presentation.StoriesCallbackData
import ru.belnolor.tutorial.domain.TutorialInteractor
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager
import timber.log.Timber

/**
 * The companion helpers read this instance's private interactors, coordinators and resource
 * manager through a passed-in reference, so each dependency is shared by both paths.
 */
@Deprecated("Temporal solution")
internal class CheckStoriesEffect(
    private val tutorialInteractor: TutorialInteractor,
    private val overlayCoordinator: Coordinator<OverlayPath>,
    private val carsCoordinator: Coordinator<CarsPath>,
    private val inAppStoriesInteractor: StoriesInteractor,
    private val carsMapBlockersPublisher: CarsMapBlockersPublisher,
    private val resourceManager: ResourceManager,
    private val userB2bStatusInteractor: IsUserB2bStatusInteractor,
    private val rentObserver: RentObserver,
) : MapEffect<MapIntent.CarsMapBlocker.CheckStories> {
    /**
     * Holds the most recent rent-flow collector; each apply call that finds no tutorial story
     * overwrites it.
     */
    private var job: Job? = null
    /**
     * Only coroutineScope and dispatchersProvider are read here. The work runs inside a launched
     * coroutine, so this call returns before the check finishes, and the onError lambda publishes
     * the Stories blocker.
     */
    override fun apply(
        intent: MapIntent.CarsMapBlocker.CheckStories,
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
            block = {
                val hasStory = withContext(dispatchersProvider.default) {
                    // Runs on the default dispatcher; the branch below waits for this result.
                    tutorialInteractor.hasStory()
                }
                if (hasStory) {
                    // On this branch the rent flow is not observed and nothing publishes a blocker
                    // from this effect.
                    overlayCoordinator.navigate(OverlayPath.TutorialStories)
                } else {
                    // Skips the current rent value and reacts to the next update only once
                    job = rentObserver.rentFlow
                        .drop(1)
                        .onEach {
                            // Example: the first emission after the skipped one finds no active
                            // rent, so stories are fetched; if a rent is active, the Stories
                            // blocker is published at once instead.
                            if (!rentObserver.isRentActive()) {
                                // Launches in the outer coroutineScope rather than the
                                // collector's, so the stories update is not cancelled along with
                                // the collector.
                                updateInAppStories(coroutineScope, dispatchersProvider, this@CheckStoriesEffect)
                            } else {
                                carsMapBlockersPublisher.publishBlocker(CarsMapBlocker.Stories)
                            }
                            // Cancelling the collector's own context ends the launchIn job after
                            // the first handled emission; launchIn(this) ties that job to the
                            // surrounding launched coroutine.
                            currentCoroutineContext().cancel()
                        }.launchIn(this)
                }
            },
            onError = {
                carsMapBlockersPublisher.publishBlocker(CarsMapBlocker.Stories)
            },
        )
    }

    companion object {
        /**
         * Passes the effect instance on because companion members cannot reach instance fields
         * without it.
         */
        private fun updateInAppStories(
            coroutineScope: CoroutineScope,
            dispatchersProvider: DispatchersProvider,
            checkStoriesEffect: CheckStoriesEffect
        ) {
            coroutineScope.launchInAppStoriesUpdate(dispatchersProvider, checkStoriesEffect)
        }

        /**
         * Returns whatever launchWithStrategy returns.
         */
        private fun CoroutineScope.launchInAppStoriesUpdate(
            dispatchersProvider: DispatchersProvider,
            checkStoriesEffect: CheckStoriesEffect
        ) = launchWithStrategy(
            block = {
                withContext(dispatchersProvider.default) {
                    // Stories must be fetched before navigating; if the fetch throws, navigation
                    // is skipped and onError logs the error and publishes the Stories blocker.
                    checkStoriesEffect.inAppStoriesInteractor.fetchStories()
                }
                checkStoriesEffect.carsCoordinator.navigate(
                    CarsPath.InAppStories(
                        checkStoriesEffect.resourceManager.getString(
                            if (checkStoriesEffect.userB2bStatusInteractor.isUserB2b()) {
                                // B2B users get the business title string, resolved through the
                                // resource manager.
                                R.string.stories_title_business
                            } else {
                                // Both StoriesCallbackData callbacks below publish the Stories
                                // blocker, so it follows the stories screen whether it closes or
                                // fails.
                                R.string.stories_title
                            }
                        ),
                        StoriesCallbackData(
                            onClose = {
                                checkStoriesEffect.carsMapBlockersPublisher.publishBlocker(
                                    CarsMapBlocker.Stories
                                )
                            },
                            onFailure = {
                                checkStoriesEffect.carsMapBlockersPublisher.publishBlocker(
                                    CarsMapBlocker.Stories
                                )
                            },
                        )
                    )
                )
            },
            onError = {
                Timber.d(it)
                checkStoriesEffect.carsMapBlockersPublisher.publishBlocker(CarsMapBlocker.Stories)
            },
        )
    }
}
