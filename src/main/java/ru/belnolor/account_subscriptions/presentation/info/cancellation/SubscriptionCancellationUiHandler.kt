/*
 * Holds the cancellation screen's UI state and its one-shot navigation commands, and turns calls
 * from its owner into state changes, emitted commands or toasts. State starts as Loading, and
 * showLoading, updateData and showErrorState each replace it whole. Back, BackToSettings, Exit and
 * OpenDetails go out on the event flow. Toasts skip both flows and go straight to the
 * ToastManager.
 */
package ru.belnolor.account_subscriptions.presentation.info.cancellation

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.account_subscriptions.presentation.info.cancellation.data.SubscriptionCancellationUiData
import ru.belnolor.account_subscriptions.presentation.info.cancellation.mapper.SubscriptionCancellationUiMapper
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow
import ru.belnolor.core_entity.entity.sdui.SduiToast
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.loyalty.domain.entity.SubscriptionScreensData

internal class SubscriptionCancellationUiHandler(
    private val uiMapper: SubscriptionCancellationUiMapper,
    private val toastManager: ToastManager,
) {

    /**
     * The cast widens the flow's type to the sealed parent, so later updates can store content or
     * error states and not only Loading.
     */
    private val mutableState = MutableStateFlow(SubscriptionCancellationUiData.Loading as SubscriptionCancellationUiData)
    /**
     * Commands are sent with tryEmit, which never suspends; whether a command survives with no
     * collector depends on the buffer that createEventSharedFlow sets up.
     */
    private val mutableEvents = createEventSharedFlow<SubscriptionCancellationCommands>()

    val state = mutableState.asStateFlow()
    val events = mutableEvents.asSharedFlow()

    fun onBack() {
        mutableEvents.tryEmit(SubscriptionCancellationCommands.Back)
    }

    fun onBackToSettings() {
        mutableEvents.tryEmit(SubscriptionCancellationCommands.BackToSettings)
    }

    fun onExit() {
        mutableEvents.tryEmit(SubscriptionCancellationCommands.Exit)
    }

    fun updateData(
        isProcessingAction: Boolean,
        commentText: String,
        currentScenarioPosition: Int,
        screen: SubscriptionScreensData.Screen,
    ) {
        // The previous state is ignored and the whole screen is rebuilt from the given inputs, so
        // callers must pass every value, not just the one that changed.
        mutableState.update {
            uiMapper.mapContent(
                isProcessingAction = isProcessingAction,
                commentText = commentText,
                currentScenarioPosition = currentScenarioPosition,
                screen = screen,
            )
        }
    }

    fun showErrorState() {
        mutableState.update {
            uiMapper.createErrorState()
        }
    }

    fun showDefaultToast() {
        toastManager.show(uiMapper.createInformationToast())
    }

    fun showLoading() {
        mutableState.update {
            SubscriptionCancellationUiData.Loading
        }
    }

    fun openDetails(data: String) {
        val params = uiMapper.createDetailsParams(data)
        mutableEvents.tryEmit(SubscriptionCancellationCommands.OpenDetails(params))
    }

    fun showToast(uiBlock: SduiToast) {
        toastManager.show(uiMapper.mapToast(uiBlock))
    }
}
