/*
 * Runs a timed onboarding period in the view model scope and clears the onboarding flag when the
 * countdown flow ends, then calls the given callback. Because onCompletion also runs on
 * cancellation, cancelling the job ends onboarding in the same way as a finished countdown.
 */
package ru.belnolor.camera_review.presentation.camera_root.utils

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import ru.belnolor.camera_review.presentation.camera_root.ReviewCameraRootViewModel
import ru.belnolor.util.coroutine.countdownFlow

internal class ReviewCameraRootOnBoardingHelper {

    /**
     * Starts true and turns false only from the completion handler.
     */
    var onBoarding = true
        private set

    private var onBoardingJob: Job? = null

    /**
     * Cancelling also triggers the completion block, so onFinish still runs.
     */
    fun cancelOnBoarding() {
        onBoardingJob?.cancel()
    }

    fun startOnBoarding(
        viewModel: ReviewCameraRootViewModel,
        onFinish: () -> Unit
    ) {
        // The countdown is given a total of 10 seconds and a tick of 1 second, and the job is tied
        // to the view model scope.
        onBoardingJob = countdownFlow(ONBOARDING_DELAY_MILLIS, ONBOARDING_TICK_DELAY_MILLIS)
            .onCompletion {
                onBoarding = false
                onFinish()
            }
            .launchIn(viewModel.viewModelScope)
    }

    private companion object {
        private const val ONBOARDING_DELAY_MILLIS = 10_000L
        private const val ONBOARDING_TICK_DELAY_MILLIS = 1_000L
    }
}
