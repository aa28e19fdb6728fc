/*
 * Runs a multi-step subscription cancellation flow in which fetched scenarios form a stack of
 * screen lists, with a screen position inside the current one. Every change reaches the UI through
 * publishState. UI actions go first to CommonActionProcessor, and the ones it leaves unhandled
 * drive back, close, reload, text input and SDUI OK handling. Continuing past the last screen
 * submits the cancellation. After a successful submit it publishes the cancellation event and
 * applies the returned commands. Requests run in viewModelScope, and fetch and submit failures are
 * logged and shown as an error state or a default toast.
 */
package ru.belnolor.account_subscriptions.presentation.info.cancellation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.onStart
import ru.belnolor.account_subscriptions.domain.interactor.SubscriptionInfoInteractor
import ru.belnolor.account_subscriptions.domain.interactor.cancellation.SubscriptionCancellationPublisher
import ru.belnolor.account_subscriptions.navigation.info.SubscriptionCancellationScreenData
import ru.belnolor.account_subscriptions.presentation.info.cancellation.data.ScenarioScreens
import ru.belnolor.account_subscriptions.presentation.info.common.data.SubscriptionInfoDataMapper
import ru.belnolor.common.data.dto.response.payload.Command
import ru.belnolor.common.data.dto.response.payload.ModularSheetPayload
import ru.belnolor.common.data.dto.response.payload.SduiToastPayload
import ru.belnolor.common.domain.entity.ModularSheetJson
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core_entity.entity.sdui.action.ActionId
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.text_input.InputFieldUiAction
import ru.belnolor.loyalty.domain.entity.SubscriptionScreensData
import ru.belnolor.util.coroutine.launchWithStrategy
import timber.log.Timber

internal class SubscriptionCancellationViewModel(
    private val screenData: SubscriptionCancellationScreenData,
    private val uiHandler: SubscriptionCancellationUiHandler,
    private val interactor: SubscriptionInfoInteractor,
    private val dataMapper: SubscriptionInfoDataMapper,
    private val publisher: SubscriptionCancellationPublisher,
    private val commonActionProcessor: CommonActionProcessor,
) : BaseViewModel() {

    val state = uiHandler.state

    // The scenario is loaded once the command flow starts being collected
    val commands = uiHandler.events.onStart { if (scenarios.isEmpty()) loadData() }

    /**
     * Works as a stack: loadData appends a newly fetched scenario and goBack removes the last one.
     * scenarioIndex selects the current entry and nextScreen is the screen index inside it.
     */
    private val scenarios = mutableListOf<ScenarioScreens>()
    private var nextScreen = 0
    /**
     * Sent to the UI as isProcessingAction while a feedback or submit request is running.
     */
    private var isLoading = false
    private var scenarioIndex = 0
    private var inputText = ""
    /**
     * Starts from the screen data and is replaced by updateScenarioId when a
     * GET_SUBSCRIPTION_CANCELLATION_SCREENS action arrives.
     */
    private var scenarioId: String = screenData.scenarioId

    private fun loadData() {
        // A scenario that was already fetched is reused without a network call, and it restarts at
        // its first screen.
        val index = scenarios.indexOfFirst { it.scenarioId == scenarioId }
        if (index >= 0) {
            scenarioIndex = index
            nextScreen = 0
            publishState()
            return
        }

        uiHandler.showLoading()
        viewModelScope.launchWithStrategy(
            {
                val result = interactor.fetchScenario(scenarioId)
                // Appending makes the new scenario the top of the stack, so scenarioIndex follows
                // lastIndex.
                scenarios.add(ScenarioScreens(scenarioId, result.screens))
                scenarioIndex = scenarios.lastIndex
                nextScreen = 0
                publishState()
            },
            {
                // A fetch error leaves scenarios unchanged and shows the error state, from which
                // ReloadData retries the same scenarioId.
                Timber.d(it)
                uiHandler.showErrorState()
            },
        )
    }

    fun onAction(action: UiAction) {
        // Actions the processor does not handle arrive at onUiAction.
        commonActionProcessor.dispatchAction(
            actionData = action,
            onUnhandledAction = ::onUiAction,
        )
    }

    private fun onUiAction(action: Any?) {
        // Actions of any other type are ignored.
        when (action) {
            is SubscriptionCancellationScreenUiAction.Back -> {
                goBack()
            }

            is SubscriptionCancellationScreenUiAction.Close -> {
                uiHandler.onBackToSettings()
            }

            is SubscriptionCancellationScreenUiAction.ReloadData -> loadData()

            is InputFieldUiAction.TextChanged -> {
                inputText = action.text
                publishState()
            }

            is SduiAction.Ok -> {
                handleOkAction(action)
            }
        }
    }

    private fun handleOkAction(action: SduiAction.Ok) = when (action.actionId) {
        ActionId.CLOSE -> uiHandler.onBack()
        ActionId.CONTINUE -> goToNextScreen()
        ActionId.GET_SUBSCRIPTION_CANCELLATION_SCREENS -> {
            // Null params become an empty string. If the mapper extracts nothing, the scenario
            // falls back to the one from screenData.
            updateScenarioId(action.params?.value.orEmpty())
            loadData()
        }

        ActionId.SEND_SUBSCRIPTION_CANCELLATION_FEEDBACK -> sendFeedback()
        else -> Unit
    }

    private fun goBack() {
        // With no scenario loaded yet, while loading or in the error state, back leaves the
        // screen.
        if (scenarios.isEmpty()) {
            uiHandler.onBack()
            return
        }

        val currentSize = getCurrentScenario().screens.size

        // Order of back steps: the previous screen, then the previous scenario, then exit. Example
        // with stack [A, B] on B screen 2: back goes to B screen 1, then B screen 0, then pops B
        // and shows A at screen 0, and then leaves.
        when {
            nextScreen > 0 -> {
                nextScreen--
                publishState()
            }

            scenarioIndex > 0 && currentSize > 0 -> {
                scenarios.removeAt(scenarios.lastIndex)
                scenarioIndex--
                nextScreen = 0
                publishState()
            }

            else -> {
                uiHandler.onBack()
            }
        }
    }

    private fun goToNextScreen() {
        val currentSize = getCurrentScenario().screens.size
        // Example with 3 screens: CONTINUE on index 0 or 1 advances, and on index 2 it submits
        // instead.
        if (nextScreen == currentSize - 1) {
            submitCancellation()
        } else {
            nextScreen++
            publishState()
        }
    }

    private fun sendFeedback() {
        showLoading()
        viewModelScope.launchWithStrategy(
            {
                // Sends the latest text recorded by TextChanged.
                interactor.sendCancellationFeedback(inputText)
                hideLoading()
                goToNextScreen()
            },
            {
                // A failed feedback request is only logged and the flow still advances, so
                // feedback never blocks the cancellation.
                Timber.d(it)
                hideLoading()
                goToNextScreen()
            },
        )
    }

    private fun updateScenarioId(jsonParams: String) {
        scenarioId = dataMapper.extractScenario(jsonParams) ?: screenData.scenarioId
    }

    /**
     * getCurrentScreen needs at least one loaded scenario and nextScreen within that scenario's
     * screens.
     */
    private fun publishState() {
        uiHandler.updateData(
            isProcessingAction = isLoading,
            commentText = inputText,
            currentScenarioPosition = scenarioIndex,
            screen = getCurrentScreen(),
        )
    }

    private fun showLoading() {
        isLoading = true
        publishState()
    }

    private fun hideLoading() {
        isLoading = false
        publishState()
    }

    private fun submitCancellation() {
        showLoading()
        viewModelScope.launchWithStrategy(
            {
                val response = interactor.submitCancellation()
                // Other payload types show nothing, and a modular sheet opens only when its JSON
                // is Data.
                when (val payload = response.payload) {
                    is ModularSheetPayload -> {
                        val json = payload.modularSheetJson
                        if (json is ModularSheetJson.Data) {
                            uiHandler.openDetails(json.jsonValue)
                        }
                    }
                    is SduiToastPayload -> {
                        uiHandler.showToast(payload.toast)
                    }
                }
                // Runs only after a successful submit, after the payload is shown and before the
                // commands are applied.
                publisher.publish()
                hideLoading()
                // Runs after hideLoading, so the loading state is cleared before a Close command
                // exits.
                handleCommands(response.commands)
            },
            {
                Timber.d(it)
                hideLoading()
                // On failure nothing is published, and the user stays on the last screen with a
                // toast.
                uiHandler.showDefaultToast()
            },
        )
    }

    private fun handleCommands(commands: List<Command>?) {
        commands?.forEach { command ->
            when (command) {
                is Command.Close -> uiHandler.onExit()
                else -> Unit
            }
        }
    }

    private fun getCurrentScenario(): ScenarioScreens {
        return scenarios[scenarioIndex]
    }

    private fun getCurrentScreen(): SubscriptionScreensData.Screen {
        return getCurrentScenario().screens[nextScreen]
    }
}
