/*
 * Owns the subscription settings screen's state and its one-off commands, and is driven only by
 * calls from the view model. State is a StateFlow that starts at Loading and moves to mapped
 * settings or Error. Commands for navigation, bottom-sheet visibility and error display go through
 * a separate event flow. Every command is sent with the non-suspending tryEmit, so these methods
 * can be called from plain, non-coroutine code.
 */
package ru.belnolor.account_subscriptions.presentation.info.settings

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.account_subscriptions.presentation.info.settings.data.SubscriptionInfoSettingsUiData
import ru.belnolor.account_subscriptions.presentation.info.settings.mapper.SubscriptionInfoSettingsUiMapper
import ru.belnolor.bank_cards.domain.entity.PaymentMethodStage
import ru.belnolor.bank_cards.navigation.params.PaymentMethodsStartParams
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow
import ru.belnolor.loyalty.domain.entity.SubscriptionSettingsData

class SubscriptionInfoSettingsUiHandler(
    private val uiMapper: SubscriptionInfoSettingsUiMapper
) {

    /**
     * Starts at Loading, so collectors see a loading screen before the first fetch finishes.
     */
    private val mutableUiState = MutableStateFlow<SubscriptionInfoSettingsUiData>(
        SubscriptionInfoSettingsUiData.Loading
    )
    /**
     * Kept apart from uiState so one-off events such as navigation are not replayed as state.
     */
    private val mutableCommands = createEventSharedFlow<SubscriptionInfoSettingsCommands>()

    val uiState = mutableUiState.asStateFlow()
    val commands = mutableCommands.asSharedFlow()

    fun showLoading() {
        mutableUiState.update { SubscriptionInfoSettingsUiData.Loading }
    }

    fun updateSettings(settingsData: SubscriptionSettingsData) {
        // The whole state is replaced by the mapper's result, so nothing from an earlier Loading
        // or Error state is kept.
        mutableUiState.update { uiMapper.map(settingsData) }
    }

    /**
     * Does two things in order: it switches the persistent state to Error, then sends a ShowError
     * command carrying content from the mapper's mapError.
     */
    fun showError() {
        mutableUiState.update { SubscriptionInfoSettingsUiData.Error }
        mutableCommands.tryEmit(SubscriptionInfoSettingsCommands.ShowError(uiMapper.mapError()))
    }

    fun emitOpenCancellation(scenarioId: String) {
        mutableCommands.tryEmit(SubscriptionInfoSettingsCommands.OpenCancellation(scenarioId))
    }

    /**
     * The parameters are fixed here, so the caller only signals the intent to open payment methods
     * with the Settings stage.
     */
    fun emitOpenPaymentMethods() {
        val params = PaymentMethodsStartParams(
            stage = PaymentMethodStage.Settings,
            destination = PaymentMethodsStartParams.Destination.PaymentMethods
        )
        mutableCommands.tryEmit(SubscriptionInfoSettingsCommands.OpenPaymentMethods(params))
    }

    fun emitHideBottomSheet() {
        mutableCommands.tryEmit(SubscriptionInfoSettingsCommands.HideBottomSheet)
    }

    fun emitShowBottomSheet() {
        mutableCommands.tryEmit(SubscriptionInfoSettingsCommands.ShowBottomSheet)
    }

    fun emitBack() {
        mutableCommands.tryEmit(SubscriptionInfoSettingsCommands.Back)
    }

}
