/*
 * Keeps the promo code subscription sheet's view state in a StateFlow and sends one-time commands
 * (exit, collapse, error) through a separate SharedFlow, while toasts go straight to ToastManager.
 * updateViewState reads a payload's screen state and, only when it is Data, asks the UI data
 * mapper for the header, modules and buttons. In every other case it clears them. Until the first
 * update, the state shows loading with no content.
 */
package ru.belnolor.account_subscriptions.presentation.info.promocode

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow
import ru.belnolor.core_entity.entity.sdui.SduiToast
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.deli_compose.presentation.ui_handler.UiHandler
import ru.belnolor.loyalty.domain.entity.SubscriptionInfo

/**
 * Holds the view state and one-time commands of the promo code subscription screen.
 */
internal class PromoCodeSubscriptionUiHandler(
    private val uiDataMapper: PromoCodeSubscriptionsUiDataMapper,
    private val errorUiMapper: ErrorUiMapper,
    private val toastManager: ToastManager,
) : UiHandler<PromoCodeSubscriptionsViewState, PromoCodeSubscriptionsViewCommand> {

    /**
     * Starts in loading with empty content, so the sheet shows a loader before the first
     * updateViewState call.
     */
    private val mutableState = MutableStateFlow(
        PromoCodeSubscriptionsViewState(
            sheetHeader = null,
            uiItems = emptyList(),
            buttonsUiData = emptyList(),
            isDataLoading = true,
        )
    )
    override val uiState = mutableState.asStateFlow()

    private val mutableCommands = createEventSharedFlow<PromoCodeSubscriptionsViewCommand>()
    override val commands: SharedFlow<PromoCodeSubscriptionsViewCommand> =
        mutableCommands.asSharedFlow()

    fun onExit() {
        mutableCommands.tryEmit(PromoCodeSubscriptionsViewCommand.Exit)
    }

    fun onCollapseDialog() {
        mutableCommands.tryEmit(PromoCodeSubscriptionsViewCommand.CollapseDialog)
    }

    /**
     * The error is mapped to a UiError here. Params pass through untouched inside the ShowError
     * command.
     */
    fun showError(error: Throwable, params: Any? = null) {
        val uiError = errorUiMapper.toUiError(error)
        mutableCommands.tryEmit(PromoCodeSubscriptionsViewCommand.ShowError(uiError, params))
    }

    fun showToast(notification: SduiToast) {
        val toastUiData = uiDataMapper.mapToast(notification)
        toastManager.show(toastUiData)
    }

    /**
     * Trace: Loading gives a null header, empty lists and isDataLoading true. Data gives a built
     * header, modules and buttons with isDataLoading false. Any other state gives empty content
     * and isDataLoading false.
     */
    fun updateViewState(viewPayload: PromoCodeSubscriptionsViewPayload) {
        val data = viewPayload.screenState as? ScreenState.Data
        val header = data?.let { uiDataMapper.buildHeader(it.data) }
        val isListLoading = viewPayload.screenState is ScreenState.Loading
        val modules = data?.let(::buildModules)
        val buttons = data?.let {
            // isActivationInProgress becomes the buttons' loading flag, so the buttons reflect an
            // activation under way while the content stays shown.
            buildButtons(
                subscriptionInfo = it,
                isLoading = viewPayload.isActivationInProgress,
            )
        }
        // All four fields are replaced on each call, so content from an earlier Data state is
        // cleared once the screen state leaves Data.
        mutableState.update { current ->
            current.copy(
                sheetHeader = header,
                uiItems = modules.orEmpty(),
                buttonsUiData = buttons.orEmpty(),
                isDataLoading = isListLoading,
            )
        }
    }

    private fun buildButtons(
        subscriptionInfo: ScreenState.Data<SubscriptionInfo>,
        isLoading: Boolean,
    ) = subscriptionInfo.data.run {
        uiDataMapper.buildButtons(this, isLoading)
    }

    private fun buildModules(
        subscriptionInfo: ScreenState.Data<SubscriptionInfo>,
    ) = uiDataMapper.buildModules(subscriptionInfo.data)
}
