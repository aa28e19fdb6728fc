/*
 * Runs a promo-code subscription screen. On creation it loads subscription info for the promo code
 * from the start params, keeps it in a payload state flow and passes each payload change to the UI
 * handler. UI actions go first to the common action processor, and any it leaves unhandled reach
 * handleAction, which starts activation, closes the screen or retries. Activation marks the
 * payload as in progress, then either opens a details screen built from the returned JSON or shows
 * a toast and runs the returned commands. The in-progress flag is cleared when activation
 * finishes.
 */
package ru.belnolor.account_subscriptions.presentation.info.promocode

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import ru.belnolor.account_subscriptions.domain.entity.PromoCodeSubscriptionActivation
import ru.belnolor.account_subscriptions.domain.interactor.PromoCodeSubscriptionInteractor
import ru.belnolor.account_subscriptions.navigation.SubscriptionsPath
import ru.belnolor.account_subscriptions.ui.info.promocode.PromoCodeSubscriptionStartParams
import ru.belnolor.common.data.dto.response.payload.Command
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core_entity.entity.sdui.action.ActionParams
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.deli_compose.presentation.ui_handler.UiHandler
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.details.navigation.DetailsStartParams
import ru.belnolor.loyalty.domain.entity.SubscriptionInfo
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

internal class PromoCodeSubscriptionsViewModel(
    private val dispatchersProvider: DispatchersProvider,
    private val coordinator: Coordinator<SubscriptionsPath>,
    private val uiHandler: PromoCodeSubscriptionUiHandler,
    private val promoCodeSubscriptionInteractor: PromoCodeSubscriptionInteractor,
    private val commonActionProcessor: CommonActionProcessor,
    private val params: PromoCodeSubscriptionStartParams
) : BaseViewModel(), UiHandler<PromoCodeSubscriptionsViewState, PromoCodeSubscriptionsViewCommand> by uiHandler {

    /**
     * Starts in Loading, so the first view state shows loading before the request returns.
     */
    private val payloadFlow = MutableStateFlow(PromoCodeSubscriptionsViewPayload(ScreenState.Loading()))

    init {
        onInit()
    }

    override fun onInit() {
        super.onInit()
        // Observation starts before loading, so the screen-state updates made by
        // loadSubscriptionInfo are passed to the UI handler.
        observeToPayload()
        loadSubscriptionInfo()
    }

    fun handleUiAction(action: UiAction) {
        commonActionProcessor.dispatchAction(
            actionData = action,
            onUnhandledAction = ::handleAction
        )
    }

    private fun loadSubscriptionInfo() {
        viewModelScope.launchWithStrategy(
            block = {
                updateScreenState(ScreenState.Loading())
                val subscriptionInfo = withContext(dispatchersProvider.default) {
                    // Runs on the default dispatcher. A null result makes requireNotNull below
                    // throw instead of producing a Data state.
                    promoCodeSubscriptionInteractor.getSubscriptionInfo(params.promoCode)
                }
                updateScreenState(ScreenState.Data(requireNotNull(subscriptionInfo)))
            },
            onError = { throwable -> uiHandler.showError(throwable) }
        )
    }

    private fun observeToPayload() {
        // Each emission pushes the flow's current value, not the lambda argument, to the UI
        // handler.
        payloadFlow.onEach { payload -> uiHandler.updateViewState(payloadFlow.value) }
            .launchIn(viewModelScope)
    }

    private fun handleAction(action: Any?) {
        when (action) {
            is SduiAction.Ok -> {
                // An Ok action without params or with a null value is ignored. Otherwise its
                // string value becomes the payload for activation.
                action.params?.value?.let(::activateSubscription) ?: return
            }
            is CommonUiActions.Close -> {
                // Close is ignored while an activation is running, so the screen cannot be left
                // mid-request.
                if (!payloadFlow.value.isActivationInProgress) {
                    uiHandler.onExit()
                }
            }
            is PromoCodeSubscriptionsUiAction.ErrorClick -> handleErrorClick(action)
            is PromoCodeSubscriptionsUiAction.ErrorDismiss -> uiHandler.onExit()
            else -> Unit
        }
    }

    private fun handleErrorClick(action: PromoCodeSubscriptionsUiAction.ErrorClick) {
        when (action.actionId) {
            // The params tell the two failures apart. Loading errors are shown without params, so
            // a null value restarts loading. Activation errors carry the modularSheet, so that
            // value retries activation. Other action ids do nothing.
            RETRY_ACTION_ID -> when (val modularSheet = (action.params as? ActionParams)?.value) {
                null -> loadSubscriptionInfo()
                else -> activateSubscription(modularSheet)
            }
        }
    }

    private fun activateSubscription(modularSheet: String) {
        viewModelScope.launchWithStrategy(
            block = {
                setActivationInProgress(true)
                when (val activationState =
                    promoCodeSubscriptionInteractor.activatePromoCodeSubscription(modularSheet)
                ) {
                    is PromoCodeSubscriptionActivation.Error -> {
                        // An Error result carries a modular sheet whose JSON is opened on the
                        // details screen.
                        navigateToDetails(activationState.modularSheet.jsonValue)
                    }
                    is PromoCodeSubscriptionActivation.Result -> {
                        uiHandler.showToast(activationState.notification)
                        // If applied, the dialog collapses and the commands wait ACTIVATION_DELAY.
                        // For example, a Close command exits 1500 ms after the toast.
                        if (activationState.isApplied) {
                            uiHandler.onCollapseDialog()
                            delay(ACTIVATION_DELAY)
                        }
                        // Null commands become an empty list, and entries that are not Command are
                        // dropped.
                        handleCommands(commands = activationState.commands.orEmpty().filterIsInstance<Command>())
                    }
                }
            },
            onError = { throwable ->
                uiHandler.showError(throwable, params = ActionParams(value = modularSheet))
            },
            onFinish = { setActivationInProgress(false) }
        )
    }

    private fun handleCommands(commands: List<Command>) {
        commands.forEach { command ->
            when (command) {
                // Only Close has an effect; every other command is skipped.
                Command.Close -> uiHandler.onExit()
                else -> Unit
            }
        }
    }

    private fun updateScreenState(state: ScreenState<SubscriptionInfo>) {
        payloadFlow.update { it.copy(screenState = state) }
    }

    private fun navigateToDetails(modularSheet: String) {
        val startParams = DetailsStartParams(DetailsStartParams.Payload.Json(json = modularSheet))
        coordinator.navigate(SubscriptionsPath.Details(startParams))
    }

    /**
     * Public, but in this class only activateSubscription calls it: with true at start and false
     * from onFinish.
     */
    fun setActivationInProgress(status: Boolean) {
        payloadFlow.update { it.copy(isActivationInProgress = status) }
    }

    companion object {
        private const val RETRY_ACTION_ID = "RETRY"
        /**
         * Milliseconds, passed to delay after a successful activation.
         */
        private const val ACTIVATION_DELAY = 1500L
    }
}
