/*
 * Loads subscription settings through the interactor and passes the result to the UI handler,
 * whose state and commands this view model exposes. The first collection of commands shows the
 * bottom sheet and starts a load. Later loads are skipped by a loaded flag. Payment-method and
 * card-list changes clear that flag and reload. Screen actions go through the common action
 * processor first; the matched ones lead to a retry, back navigation, opening payment methods or
 * opening cancellation.
 */
package ru.belnolor.account_subscriptions.presentation.info.settings

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import ru.belnolor.account_subscriptions.domain.interactor.SubscriptionInfoInteractor
import ru.belnolor.account_subscriptions.presentation.info.common.data.SubscriptionInfoDataMapper
import ru.belnolor.bank_cards.domain.interactor.PaymentMethodObserver
import ru.belnolor.bank_cards.domain.interactor.edit.PaymentCardListObserver
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core_entity.entity.sdui.action.ActionId
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import timber.log.Timber

internal class SubscriptionInfoSettingsViewModel(
    private val uiHandler: SubscriptionInfoSettingsUiHandler,
    private val interactor: SubscriptionInfoInteractor,
    private val paymentMethodObserver: PaymentMethodObserver,
    private val paymentCardListObserver: PaymentCardListObserver,
    private val dataMapper: SubscriptionInfoDataMapper,
    private val actionProcessor: CommonActionProcessor
) : BaseViewModel() {

    val uiState = uiHandler.uiState
    /**
     * True only after a fetch succeeds. It lets repeated collections skip refetching, and errors
     * or payment changes reset it to force a new load.
     */
    private var settingsLoaded = false

    /**
     * onStart runs for each new collector, so every (re)subscription shows the sheet again. A load
     * only happens if settings are not already loaded.
     */
    val commands = uiHandler.commands.onStart {
        uiHandler.emitShowBottomSheet()
        loadSubscriptionSettings()
    }

    init {
        listenChangePaymentMethods()
    }

    // Reload settings whenever payment methods or cards change
    private fun listenChangePaymentMethods() {
        val paymentMethodFlow = paymentMethodObserver.observe()
        val paymentCardFlow = paymentCardListObserver.observe()
        merge(paymentMethodFlow, paymentCardFlow).onEach {
            // Clearing the flag first is required, or the guard in loadSubscriptionSettings would
            // skip the reload.
            settingsLoaded = false
            loadSubscriptionSettings()
        }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    private fun loadSubscriptionSettings() {
        // Guard: once a fetch has succeeded, later calls do nothing until something resets the
        // flag.
        if (settingsLoaded) return

        uiHandler.showLoading()

        // On success the flag is set after the state update. On failure it stays false, so a later
        // retry or payment change can load again.
        viewModelScope.launchWithStrategy(
            block = {
                val data = interactor.fetchInfo()
                uiHandler.updateSettings(data)
                settingsLoaded = true
            },
            onError = { throwable ->
                settingsLoaded = false
                Timber.d(throwable)
                showLoadError()
            }
        )
    }

    private fun showLoadError() {
        uiHandler.showError()
    }

    fun onAction(action: UiAction) {
        actionProcessor.dispatchAction(action) { handleAction(it) }
    }

    private fun handleAction(action: Any?) {
        when (action) {
            is SubscriptionInfoSettingsScreenUiAction.ErrorClick -> {
                // Reloads only when runIfRetry accepts the action id. A failed load left the flag
                // false, so the guard lets this retry fetch.
                action.data.actionId.runIfRetry { loadSubscriptionSettings() }
            }

            is SubscriptionInfoSettingsScreenUiAction.ErrorDismiss -> {
                // Goes back only when the dismissal carries no click data. Dismissals with data
                // are ignored here.
                if (action.data == null) {
                    uiHandler.emitBack()
                }
            }

            is SduiAction.Ok -> {
                handleOkAction(action)
            }

            is SubscriptionInfoSettingsScreenUiAction.Back -> {
                uiHandler.emitBack()
            }
        }
    }

    private fun handleOkAction(action: SduiAction.Ok) {
        // Only the two action ids below are handled, and any other OK action is ignored.
        when (action.actionId) {
            ActionId.PAYMENT_METHOD -> {
                uiHandler.emitOpenPaymentMethods()
            }

            ActionId.GET_SUBSCRIPTION_CANCELLATION_SCREENS -> {
                handleCancellationAction(action.params?.value)
            }

            else -> {}
        }
    }

    private fun handleCancellationAction(params: String?) {
        // A null params value is passed as an empty string. If no scenario is extracted, nothing
        // is emitted and the sheet stays open.
        val scenarioId = dataMapper.extractScenario(params.orEmpty()) ?: return
        // The sheet is hidden before the cancellation flow opens, so it is not left showing behind
        // that flow.
        uiHandler.emitHideBottomSheet()
        uiHandler.emitOpenCancellation(scenarioId)
    }
}
