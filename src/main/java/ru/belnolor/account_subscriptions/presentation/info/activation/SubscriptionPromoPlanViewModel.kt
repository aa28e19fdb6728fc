/*
 * Loads the promo plan once on creation and again on Reload, and keeps the last loaded plan to
 * resolve taps against. Its state and commands are the uiHandler's own flows, so every screen
 * update goes through the handler. Button and Close taps look up server-driven actions in the
 * stored plan and pass them to the action processor. Only an Ok result for ACTIVATE_SUBSCRIPTION
 * that carries params publishes those params and then closes the sheet.
 */
package ru.belnolor.account_subscriptions.presentation.info.activation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import ru.belnolor.account_subscriptions.domain.entity.SubscriptionPromoPlanData
import ru.belnolor.account_subscriptions.domain.interactor.SubscriptionsInteractor
import ru.belnolor.account_subscriptions.domain.interactor.plan_promo.SubscriptionPromoPlanPublisher
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core_entity.entity.sdui.action.ActionId
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.deli_compose.presentation.ui_handler.UiHandler
import ru.belnolor.loyalty.domain.entity.SubscriptionPromoPlan
import ru.belnolor.util.coroutine.launchWithStrategy
import timber.log.Timber

class SubscriptionPromoPlanViewModel(
    private val interactor: SubscriptionsInteractor,
    private val uiHandler: SubscriptionPromoPlanUiHandler,
    private val publisher: SubscriptionPromoPlanPublisher,
    private val actionProcessor: CommonActionProcessor,
) : BaseViewModel(), UiHandler<SubscriptionPromoPlanUiData, SubscriptionPromoPlanCommands> {

    override val commands: SharedFlow<SubscriptionPromoPlanCommands> = uiHandler.commands
    override val uiState: StateFlow<SubscriptionPromoPlanUiData> = uiHandler.uiState

    /**
     * Null until the first load succeeds, and while it is null, Button and Close actions do
     * nothing. A reload keeps the previous plan here until a new one arrives.
     */
    private var promoPlan: SubscriptionPromoPlan? = null

    init {
        loadData()
    }

    private fun loadData() {
        // Runs before the launch so each reload shows Loading. If the load fails, the state stays
        // Loading and only an error command is emitted.
        uiHandler.showLoading()
        viewModelScope.launchWithStrategy(
            block = {
                val promoPlan = interactor.getSubscriptionPromoPlan()
                applyPromoPlan(promoPlan)
            },
            onError = { error ->
                Timber.e(error)
                uiHandler.showError(error)
            },
        )
    }

    private fun applyPromoPlan(promoPlan: SubscriptionPromoPlan) {
        this.promoPlan = promoPlan
        uiHandler.showPlan(promoPlan)
    }

    private fun runSduiAction(action: SduiAction) {
        actionProcessor.dispatchAction(
            actionData = action,
        ) { result ->
            handleActionResult(result)
        }
    }

    private fun handleActionResult(result: Any?) {
        // Any result other than SduiAction.Ok, including null, is ignored.
        if (result !is SduiAction.Ok) return

        handleOkAction(result)
    }

    private fun handleOkAction(actionData: SduiAction.Ok) {
        val params = actionData.params ?: return
        if (actionData.actionId == ActionId.ACTIVATE_SUBSCRIPTION) {
            // Publishes before emitting Close. An Ok result with any other actionId, or with
            // missing params, leaves the sheet open.
            publisher.publish(SubscriptionPromoPlanData(params))
            uiHandler.close()
        }
    }

    fun onAction(action: SubscriptionPromoPlanAction) {
        when (action) {
            is SubscriptionPromoPlanAction.Reload -> loadData()
            is SubscriptionPromoPlanAction.Button -> {
                val promoPlan = promoPlan ?: return
                val buttons = promoPlan.buttons ?: return
                // getOrNull turns an out-of-range index into a no-op: with two buttons, index 2
                // gives null and the method returns.
                val button = buttons.getOrNull(action.index) ?: return
                val buttonAction = button.action ?: return
                runSduiAction(buttonAction)
            }
            is SubscriptionPromoPlanAction.Close -> {
                val promoPlan = promoPlan ?: return
                val sduiAction = promoPlan.actionClose ?: return
                runSduiAction(sduiAction)
            }
        }
    }
}
