/*
 * Drives the rating widget for one rent. The view must call setRentId so that incoming actions can
 * be matched and the rate calls have a rent id. From onInit the model collects the shared action
 * stream and emits a one-shot ShowRateApp when a successful send for this rent asks for app
 * feedback. rateApp and skipAppRating report the user's choice through the interactor, off the
 * main thread.
 */
package ru.belnolor.feedback_rate.presentation.widget

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.feedback_rate.data.interactor.FeedbackRateWidgetInteractor
import ru.belnolor.feedback_rate.domain.entity.FeedbackRateAction
import ru.belnolor.feedback_rate.domain.interactor.FeedbackRateActionsObserver
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

internal class FeedbackRateWidgetViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val dispatchersProvider: DispatchersProvider,
    private val actionsObserver: FeedbackRateActionsObserver,
    private val interactor: FeedbackRateWidgetInteractor
) : BaseViewModel(coroutineRunner) {

    /**
     * Single-shot event channel, so the command is delivered once rather than replayed as state.
     */
    val commandEvent = createEventLiveData<FeedbackRateWidgetViewCommand>()

    private val viewPayloadState = createStateFlow(FeedbackRateWidgetViewPayload())

    override fun onInit() {
        super.onInit()
        observeFeedbackRateActions()
    }

    fun rateApp() {
        sendAppRating(rated = true)
    }

    fun skipAppRating() {
        sendAppRating(rated = false)
    }

    /**
     * If this is called after a matching SuccessSent has already arrived, that action has been
     * missed.
     */
    fun setRentId(rentId: String) {
        viewPayloadState.value = viewPayloadState.value.copy(rentId = rentId)
    }

    private fun observeFeedbackRateActions() {
        actionsObserver.actions
            .onEach { action -> if (action is FeedbackRateAction.SuccessSent) onRateSend(action) }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    private fun sendAppRating(rated: Boolean) {
        // Without a rent id, nothing is sent and the tap is silently dropped.
        val rentId = viewPayloadState.value.rentId ?: return
        viewModelScope.launchWithStrategy {
            withContext(dispatchersProvider.default) {
                interactor.sendAppRate(rentId, rated)
            }
        }
    }

    private fun onRateSend(action: FeedbackRateAction.SuccessSent) {
        // Both conditions must hold. With rentId "A", SuccessSent("A", true) shows the prompt, but
        // ("B", true) or ("A", false) do not.
        if (action.rentId == viewPayloadState.value.rentId && action.isAppFeedbackRequired) {
            commandEvent.value = FeedbackRateWidgetViewCommand.ShowRateApp
        }
    }
}
