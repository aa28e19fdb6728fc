/*
 * Drives the tutorial screen. On init it loads a story on the default dispatcher and sends a
 * command to show it. Viewing or clicking the story marks it as viewed, tracks an analytics event
 * and ends the tutorial. A click also tracks a deeplink event and publishes the parsed deeplink.
 * Ending navigates to Finish and signals the stories step through a publisher chosen by a feature
 * flag. Failures are logged and still end the tutorial.
 */
package ru.belnolor.tutorial.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.analytics.Analytics
import ru.belnolor.cars.domain.entity.CarsMapBlocker
import ru.belnolor.cars.domain.entity.StartAppBlockerStep
import ru.belnolor.cars.domain.interactor.CarsMapBlockersPublisher
import ru.belnolor.cars.domain.interactor.CarsMapDeeplinkPublisher
import ru.belnolor.cars.domain.interactor.StartAppBlockerStepPublisher
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.deeplink.domain.data.mapper.DeeplinkParser
import ru.belnolor.feature_toggle.whenDisabled
import ru.belnolor.feature_toggle.whenEnabled
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.tutorial.domain.Story
import ru.belnolor.tutorial.domain.TutorialInteractor
import ru.belnolor.tutorial.router.TutorialPath
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

internal class TutorialViewModel(
    private val analytics: Analytics,
    private val tutorialEvents: TutorialEvents,
    private val coordinator: Coordinator<TutorialPath>,
    private val tutorialInteractor: TutorialInteractor,
    private val carsMapBlockersPublisher: CarsMapBlockersPublisher,
    private val startAppBlockerStepPublisher: StartAppBlockerStepPublisher,
    private val dispatchersProvider: DispatchersProvider,
    private val deeplinkParser: DeeplinkParser,
    private val carsMapDeeplinkPublisher: CarsMapDeeplinkPublisher,
    coroutineRunner: CoroutineRunner
) : BaseViewModel(coroutineRunner) {

    /**
     * One-shot commands for the view; only ShowStory is sent from here.
     */
    val commands = createEventLiveData<TutorialViewCommand>()

    /**
     * Navigates first, then signals the stories step through the step publisher when
     * NewMapStartScenario is enabled, or through the blocker publisher otherwise.
     */
    private fun finishTutorial() {
        coordinator.navigate(TutorialPath.Finish)
        Feature.NewMapStartScenario.whenEnabled {
            startAppBlockerStepPublisher.publishBlockerStep(StartAppBlockerStep.StoriesTutorial)
        }.whenDisabled {
            carsMapBlockersPublisher.publishBlocker(CarsMapBlocker.Stories)
        }

    }

    private fun runOnFinal(onFinal: (() -> Unit)?) {
        onFinal?.invoke()
    }

    /**
     * Both the success and error paths call finishTutorial, so the screen closes even when marking
     * fails; onFinal is handed to the onFinish callback.
     */
    private fun markStoryViewed(storyId: String, onFinal: (() -> Unit)? = null) {
        viewModelScope.launchWithStrategy(
            block = {
                withContext(dispatchersProvider.default) {
                    // Runs on the default dispatcher; the analytics event is tracked only after
                    // this call returns.
                    tutorialInteractor.markStoryViewed(storyId)
                }
                analytics.track(tutorialEvents.storyEvent(storyId))
                Timber.d("markStory $storyId viewed successfully")
                finishTutorial()
            },
            onError = {
                Timber.d(it)
                finishTutorial()
            },
            onFinish = { runOnFinal(onFinal) }
        )
    }

    /**
     * A null URL, or one the parser returns null for, publishes nothing.
     */
    private fun openDeeplink(deepLinkUrl: String?) {
        deepLinkUrl?.let {
            deeplinkParser.parse(it)?.run { carsMapDeeplinkPublisher.publishDeeplink(this) }
        }
    }

    override fun onInit() {
        super.onInit()
        // A null story sends no command and does not finish the tutorial; only an error finishes
        // it.
        viewModelScope.launchWithStrategy(
            block = {
                val story =
                    withContext(dispatchersProvider.default) { tutorialInteractor.getStory() }
                story?.run { commands.setValue(TutorialViewCommand.ShowStory(this)) }
            },
            onError = {
                Timber.d(it)
                finishTutorial()
            }
        )
    }

    fun onSkipClicked() {
        finishTutorial()
    }

    fun onStoryViewed(story: Story) {
        markStoryViewed(story.id)
    }

    fun onStoryClicked(story: Story) {
        // The deeplink work runs as onFinal, so it comes after finishTutorial has already
        // navigated.
        markStoryViewed(story.id) {
            analytics.track(tutorialEvents.storyDeeplinkEvent(story.id))
            openDeeplink(story.deepLinkUrl)
        }
    }
}
