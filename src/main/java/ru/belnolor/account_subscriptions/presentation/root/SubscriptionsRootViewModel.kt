/*
 * Runs the subscriptions root screen. All screen state lives in one payload snapshot in
 * payloadFlow, and updateViewState rebuilds the view state from it through uiDataMapper after each
 * change. onInit shows Loading, starts the first load and subscribes to four observers:
 * detail-sheet actions, toast actions, cancellations and promo plans. Their events reach the same
 * handlers as screen clicks, which branch into tab selection, UiBlockAction and SduiAction paths.
 * Each long-running action locks the screen, marks a processing id, calls the interactor on the
 * default dispatcher, then unlocks and shows a toast, handles a response or shows a retryable
 * error sheet. A stale-data flag, set on stop, on some navigations and on cancellation, lets
 * reloadIfNeeded reload on resume or after an action, unless a load is already running.
 */
package ru.belnolor.account_subscriptions.presentation.root

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.account_subscriptions.domain.entity.SubscriptionsData
import ru.belnolor.account_subscriptions.domain.interactor.SubscriptionsInteractor
import ru.belnolor.account_subscriptions.domain.interactor.cancellation.SubscriptionCancellationObserver
import ru.belnolor.account_subscriptions.domain.interactor.plan_promo.SubscriptionPromoPlanObserver
import ru.belnolor.account_subscriptions.navigation.SubscriptionsPath
import ru.belnolor.account_subscriptions.presentation.root.mapper.SubscriptionsRootUiDataMapper
import ru.belnolor.common.data.dto.response.payload.BasePayloadResponse
import ru.belnolor.common.data.dto.response.payload.Command
import ru.belnolor.common.data.dto.response.payload.ModularSheetPayload
import ru.belnolor.common.data.dto.response.payload.SduiToastPayload
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.common.domain.entity.ModularSheetJson
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.core.viewmodel.extensions.createSharedFlow
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.core_entity.entity.sdui.SduiToast
import ru.belnolor.core_entity.entity.sdui.action.ActionId
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.deli_compose.presentation.toast_notification.action.ToastActionObserver
import ru.belnolor.design_system.components.tabs.TabData
import ru.belnolor.details.domain.entity.DetailsActionResult
import ru.belnolor.details.domain.interactor.DetailsActionObserver
import ru.belnolor.details.navigation.DetailsStartParams
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

/**
 * Extends BaseViewModel with runner and hands the same runner back through coroutineRunner.
 */
internal class SubscriptionsRootViewModel(
    private val runner: CoroutineRunner,
    private val dispatchers: DispatchersProvider,
    private val coordinator: Coordinator<SubscriptionsPath>,
    private val uiDataMapper: SubscriptionsRootUiDataMapper,
    private val errorUiMapper: ErrorUiMapper,
    private val detailsActionObserver: DetailsActionObserver,
    private val subscriptionsInteractor: SubscriptionsInteractor,
    private val actionProcessor: CommonActionProcessor,
    private val cancellationObserver: SubscriptionCancellationObserver,
    private val toastActionObserver: ToastActionObserver,
    private val toastManager: ToastManager,
    private val promoPlanObserver: SubscriptionPromoPlanObserver
) : BaseViewModel(runner) {

    /**
     * This is the screen's single source of truth. It starts in Loading on tab 0 with no
     * processing ids and every flag false. Each change uses copy on the current value, so fields
     * that are not named keep their values. Nothing reaches the view until updateViewState runs,
     * which is why almost every write here is followed by that call.
     */
    private val payloadFlow = createStateFlow(
        SubscriptionsRootViewPayload(
            screenState = ScreenState.Loading(),
            positionSelectedTab = 0,
            processingActionId = null,
            processingSduiActionId = null,
            isRefreshingDataScreen = false,
            isNeedRefreshingDataScreen = false,
            isReselectedDefaultTab = false,
            isScreenLocked = false,
            isHiddenBottomButtons = false
        )
    )
    /**
     * Carries one-off commands such as ShowError, sent from showError with tryEmit.
     */
    private val commandFlow = createSharedFlow<SubscriptionsRootViewCommand>()
    /**
     * The initial value calls currentState, buildSections and buildButtons, which all read
     * payloadFlow.value. Kotlin initializes properties in declaration order, so payloadFlow must
     * stay declared above this property. isDataLoading starts true to match the initial Loading
     * state.
     */
    private val viewStateLiveData = createOnActiveLiveData<SubscriptionsRootViewState>(
        SubscriptionsRootViewState(
            pageHeaderData = uiDataMapper.buildPageHeader(
                currentState(),
                payloadFlow.value.positionSelectedTab
            ),
            uiItems = buildSections(),
            buttonsUiData = buildButtons(),
            isDataLoading = true,
            isScreenLocked = false
        )
    )

    val commands: MutableSharedFlow<SubscriptionsRootViewCommand>
        get() = commandFlow

    /**
     * updateViewState writes through this getter and copies its current value.
     */
    val viewState: MutableLiveData<SubscriptionsRootViewState>
        get() = viewStateLiveData

    override val coroutineRunner: CoroutineRunner
        get() = runner

    /**
     * Passes both processing ids and the selected tab so the mapper can build buttons for the
     * action in progress. isHiddenBottomButtons is true only while prolong or reactivate is
     * running.
     */
    private fun buildButtons() =
        uiDataMapper.buildBottomButtons(
            screenState = currentState(),
            isHiddenBottomButtons = payloadFlow.value.isHiddenBottomButtons,
            positionSelectedTab = payloadFlow.value.positionSelectedTab,
            processingActionId = payloadFlow.value.processingActionId,
            processingSduiActionId = payloadFlow.value.processingSduiActionId,
        )

    /**
     * Builds the list content from the same payload fields as the buttons, plus
     * isReselectedDefaultTab.
     */
    private fun buildSections() =
        uiDataMapper.buildContent(
            screenState = payloadFlow.value.screenState,
            processingActionId = payloadFlow.value.processingActionId,
            processingSduiActionId = payloadFlow.value.processingSduiActionId,
            positionSelectedTab = payloadFlow.value.positionSelectedTab,
            isReselectedDefaultTab = payloadFlow.value.isReselectedDefaultTab,
        )

    /**
     * Does nothing unless the screen holds non-null Data. A tab is matched by comparing item
     * titles with the given id. For example, with titles ["Active", "Archive"] and id "Archive"
     * the position becomes 1. Every call sets isReselectedDefaultTab to true, and nothing in this
     * class sets it back to false.
     */
    fun selectTab(selectedTabId: String) {
        val state = payloadFlow.value.screenState
        if (state is ScreenState.Data<*>) {
            val subscriptionsData = state.data as SubscriptionsData?
            if (subscriptionsData != null) {
                // -1 when no tab matches the selected id
                val positionSelectedTab =
                    subscriptionsData.items.indexOfFirst { it.title == selectedTabId }
                payloadFlow.value = payloadFlow.value.copy(
                    positionSelectedTab = positionSelectedTab,
                    isReselectedDefaultTab = true,
                )
                updateViewState()
            }
        }
    }

    fun onBackPressed() {
        // Back is ignored while an action has the screen locked, so the user cannot leave
        // mid-request.
        if (payloadFlow.value.isScreenLocked) return
        goBack()
    }

    /**
     * Screen clicks take the same route as toast actions, through processAction.
     */
    fun onClick(clickData: ClickData) {
        processAction(clickData)
    }

    /**
     * Marks the data as stale before navigating, so onResume reloads when the user returns from
     * the promo-code screen.
     */
    private fun openPromoCode() {
        payloadFlow.value = payloadFlow.value.copy(
            isNeedRefreshingDataScreen = true,
        )
        coordinator.navigate(SubscriptionsPath.AddPromoCode)
    }

    /**
     * Locking and setting isRefreshingDataScreen makes isLoading true, which stops reloadIfNeeded
     * from starting a load in parallel. On success the flags are cleared before reloadIfNeeded. If
     * that order were reversed, isLoading would still be true and the reload that onUiBlockAction
     * requested would be skipped. A toast appears only for a non-null result. On failure the flags
     * are cleared the same way, and retry calls this method again with the same action.
     */
    private fun deactivateSubscription(action: UiBlockAction.Ok) {
        payloadFlow.value = payloadFlow.value.copy(
            processingActionId = action.actionId,
            isRefreshingDataScreen = true,
            isScreenLocked = true,
        )
        updateViewState()
        viewModelScope.launchWithStrategy(
            block = {
                val result = withContext(dispatchers.default) {
                    subscriptionsInteractor.deactivateSubscription(action.params)
                }
                payloadFlow.value = payloadFlow.value.copy(
                    processingActionId = null,
                    isRefreshingDataScreen = false,
                    isScreenLocked = false,
                )
                updateViewState()
                reloadIfNeeded()
                if (result != null) {
                    showToast(result)
                }
            },
            onError = { error ->
                payloadFlow.value = payloadFlow.value.copy(
                    processingActionId = null,
                    isRefreshingDataScreen = false,
                    isScreenLocked = false,
                )
                updateViewState()
                showError(error) { deactivateSubscription(action) }
            }
        )
    }

    /**
     * A null list is ignored, and commands run in list order. ReloadSubscription goes through
     * reloadIfNeeded, so it reloads only while the stale flag is set and nothing is loading.
     * Unknown commands are dropped.
     */
    private fun handleCommands(commands: List<Command>?) {
        commands?.forEach { command ->
            when (command) {
                Command.Close -> coordinator.navigate(SubscriptionsPath.Back)
                Command.ReloadSubscription -> reloadIfNeeded()
                else -> Unit
            }
        }
    }

    private fun goBack() {
        coordinator.navigate(SubscriptionsPath.Back)
    }

    private fun currentState(): ScreenState<SubscriptionsData> {
        return payloadFlow.value.screenState
    }

    /**
     * actionProcessor decides what a click means, and whatever result it hands back goes to
     * dispatchActionResult.
     */
    private fun processAction(actionData: Any) {
        actionProcessor.dispatchAction(actionData) { result ->
            dispatchActionResult(result)
        }
    }

    /**
     * Loading is set before the first load, so isLoading is already true if an observer event
     * calls reloadIfNeeded early. The observers are launched in viewModelScope and live as long as
     * the view model.
     */
    override fun onInit() {
        super.onInit()
        setScreenState(ScreenState.Loading())
        loadSubscriptions()
        listenDialogClicks()
        listenToastActionClicks()
        listenSubscriptionCancellation()
        listenPromoPlan()
    }

    /**
     * Reloads when data was marked stale, for example after onStop or after navigating away
     * through an action.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        reloadIfNeeded()
    }

    /**
     * Any stop marks the data as stale. A later onResume sees the flag, and if nothing is loading
     * it sets isRefreshingDataScreen and calls loadSubscriptions.
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        payloadFlow.value = payloadFlow.value.copy(
            isNeedRefreshingDataScreen = true
        )
    }

    /**
     * Only TabData and the two Ok action types are handled. Any other result, including null, is
     * ignored.
     */
    private fun dispatchActionResult(result: Any?) {
        when (result) {
            is TabData -> selectTab(result.id)
            is UiBlockAction.Ok -> onUiBlockAction(result)
            is SduiAction.Ok -> onSduiAction(result)
            else -> Unit
        }
    }

    /**
     * The error is always mapped as retryable in sheet style. The OK button runs retryAction when
     * its actionId is "retry" and routes any other block through onUiBlockAction. dismissAction
     * runs only for a click with an empty dataId. Only the load failure passes one, which
     * navigates back.
     */
    private fun showError(
        error: Throwable,
        dismissAction: (() -> Unit)? = null,
        retryAction: () -> Unit
    ) {
        val uiBlock = errorUiMapper.toUiError(
            error = error,
            retryable = true,
            forStyle = DialogStyle.Sheet
        )

        commandFlow.tryEmit(
            SubscriptionsRootViewCommand.ShowError(
                uiError = uiBlock,
                onActionOkClick = { block ->
                    if (block.actionId == "retry") retryAction() else onUiBlockAction(block)
                },
                dismissAction = { clickData ->
                    if (clickData.dataId.isEmpty()) {
                        dismissAction?.invoke()
                    }
                }
            )
        )
    }

    /**
     * True during the first load or error retry (Loading) and during any refresh or action. This
     * drives the isDataLoading flag and also guards reloadIfNeeded.
     */
    private fun isLoading(): Boolean {
        return currentState() is ScreenState.Loading || payloadFlow.value.isRefreshingDataScreen
    }

    /**
     * Keeps only Action results from detail sheets and unwraps them. actionProcessor's callback
     * result is ignored here: the branch uses the original action, so a sheet button reaches the
     * same handlers as an on-screen one.
     */
    private fun listenDialogClicks() {
        detailsActionObserver.actions()
            .filterIsInstance<DetailsActionResult.Action>()
            .map { it.action }
            .onEach { action ->
                actionProcessor.dispatchAction(action) {
                    when (action) {
                        is UiBlockAction.Ok -> onUiBlockAction(action)
                        is SduiAction.Ok -> onSduiAction(action)
                        else -> Unit
                    }
                }
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    /**
     * Each cancellation event marks the data as stale and asks for a reload. If a load is already
     * running the flag stays true, and the reload happens on the next resume or after the next
     * action.
     */
    private fun listenSubscriptionCancellation() {
        cancellationObserver
            .observe()
            .onEach {
                payloadFlow.value = payloadFlow.value.copy(
                    isNeedRefreshingDataScreen = true
                )
                reloadIfNeeded()
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    /**
     * Takes the first component of each event and passes its value to activateSubscription.
     */
    private fun listenPromoPlan() {
        promoPlanObserver.observe()
            .onEach { (params) ->
                activateSubscription(params.value)
            }
            .launchIn(viewModelScope)
    }

    private fun listenToastActionClicks() {
        toastActionObserver.observe()
            .onEach { action ->
                processAction(action)
            }
            .launchIn(viewModelScope)
    }

    /**
     * On success setScreenState stores Data and clears isRefreshingDataScreen. On failure the
     * screen goes to Error and an error sheet is shown: dismissing it navigates back, and retry
     * returns to Loading before loading again.
     */
    private fun loadSubscriptions() {
        viewModelScope.launchWithStrategy(
            block = {
                val data = withContext(dispatchers.default) {
                    subscriptionsInteractor.getSubscriptionsData()
                }
                setScreenState(ScreenState.Data(data))
            },
            onError = { error ->
                setScreenState(ScreenState.Error(error))
                showError(error, dismissAction = { goBack() }) {
                    setScreenState(ScreenState.Loading())
                    loadSubscriptions()
                }
            }
        )
    }

    /**
     * Handles the UiBlockAction "activateSubscription" id with the same lock, unlock and toast
     * pattern as deactivateSubscription. It calls the interactor with action.params, and retry
     * repeats the call with the same action.
     */
    private fun oldActivateSubscription(action: UiBlockAction.Ok) {
        payloadFlow.value = payloadFlow.value.copy(
            processingActionId = action.actionId,
            isRefreshingDataScreen = true,
            isScreenLocked = true,
        )
        updateViewState()
        viewModelScope.launchWithStrategy(
            block = {
                val result = withContext(dispatchers.default) {
                    subscriptionsInteractor.activateSubscription(action.params)
                }
                payloadFlow.value = payloadFlow.value.copy(
                    processingActionId = null,
                    isRefreshingDataScreen = false,
                    isScreenLocked = false,
                )
                updateViewState()
                reloadIfNeeded()
                if (result != null) {
                    showToast(result)
                }
            },
            onError = { error ->
                payloadFlow.value = payloadFlow.value.copy(
                    processingActionId = null,
                    isRefreshingDataScreen = false,
                    isScreenLocked = false,
                )
                updateViewState()
                showError(error) { oldActivateSubscription(action) }
            }
        )
    }

    /**
     * The stale flag is set for every id, including unknown ones, before dispatching. Cancelling
     * or activating then ends in a reload through reloadIfNeeded, and navigating to PromoPlan
     * reloads on resume.
     */
    private fun onUiBlockAction(action: UiBlockAction.Ok) {
        payloadFlow.value = payloadFlow.value.copy(isNeedRefreshingDataScreen = true)
        when (action.actionId) {
            "cancelSubscription" -> deactivateSubscription(action)
            "activateSubscription" -> oldActivateSubscription(action)
            "SubscriptionPlanPromo" -> coordinator.navigate(SubscriptionsPath.PromoPlan)
        }
    }

    /**
     * ACTIVATE_SUBSCRIPTION runs only when the action carries params. Ids not listed here are
     * ignored. Unlike onUiBlockAction, this does not set the stale flag.
     */
    private fun onSduiAction(action: SduiAction.Ok) {
        when (action.actionId) {
            ActionId.PAYMENT_METHOD -> coordinator.navigate(SubscriptionsPath.PaymentMethod)
            ActionId.SUBSCRIPTION_PLAN_PROMO -> coordinator.navigate(SubscriptionsPath.PromoPlan)
            ActionId.SUBSCRIPTION_SETTINGS -> coordinator.navigate(SubscriptionsPath.Settings)
            ActionId.ACTIVATE_SUBSCRIPTION -> action.params?.let { activateSubscription(it.value) }
            ActionId.REACTIVATE_SUBSCRIPTION -> reactivateSubscription()
            ActionId.PROLONG_SUBSCRIPTION -> prolongSubscription()
            ActionId.PROMOCODE -> openPromoCode()
            else -> Unit
        }
    }

    /**
     * The payload is handled first, then the response's commands, so a Close command navigates
     * back after any sheet or toast has been started. A modular sheet opens details only for its
     * Data variant.
     */
    private fun handleResponse(response: BasePayloadResponse) {
        when (val payload = response.payload) {
            is ModularSheetPayload -> {
                val sheetUiBlock = payload.modularSheetJson
                if (sheetUiBlock is ModularSheetJson.Data) {
                    openDetails(sheetUiBlock.jsonValue)
                }
            }

            is SduiToastPayload -> showSduiToast(payload.toast)
            else -> Unit
        }
        handleCommands(response.commands)
    }

    /**
     * Hides the bottom buttons and clears processingActionId while getPromoInfo runs.
     * reloadIfNeeded runs before handleResponse, but it only reloads if an earlier event, such as
     * onStop, set the stale flag. Retry repeats the whole request.
     */
    private fun prolongSubscription() {
        payloadFlow.value = payloadFlow.value.copy(
            processingActionId = null,
            processingSduiActionId = ActionId.PROLONG_SUBSCRIPTION,
            isRefreshingDataScreen = true,
            isScreenLocked = true,
            isHiddenBottomButtons = true
        )
        updateViewState()
        viewModelScope.launchWithStrategy(
            block = {
                val response = withContext(dispatchers.default) {
                    subscriptionsInteractor.getPromoInfo()
                }
                payloadFlow.value = payloadFlow.value.copy(
                    processingSduiActionId = null,
                    isRefreshingDataScreen = false,
                    isScreenLocked = false,
                    isHiddenBottomButtons = false,
                )
                updateViewState()
                reloadIfNeeded()
                handleResponse(response)
            },
            onError = { error ->
                payloadFlow.value = payloadFlow.value.copy(
                    processingSduiActionId = null,
                    isRefreshingDataScreen = false,
                    isScreenLocked = false,
                    isHiddenBottomButtons = false,
                )
                updateViewState()
                showError(error) { prolongSubscription() }
            }
        )
    }

    /**
     * After getLoyaltyInfo returns, the response is handled and then data is reloaded
     * unconditionally, without the stale flag. That reload does not set isRefreshingDataScreen, so
     * isDataLoading stays false while it runs.
     */
    private fun reactivateSubscription() {
        payloadFlow.value = payloadFlow.value.copy(
            processingActionId = null,
            processingSduiActionId = ActionId.REACTIVATE_SUBSCRIPTION,
            isRefreshingDataScreen = true,
            isScreenLocked = true,
            isHiddenBottomButtons = true
        )
        updateViewState()
        viewModelScope.launchWithStrategy(
            block = {
                val response = withContext(dispatchers.default) {
                    subscriptionsInteractor.getLoyaltyInfo()
                }
                payloadFlow.value = payloadFlow.value.copy(
                    processingSduiActionId = null,
                    isRefreshingDataScreen = false,
                    isScreenLocked = false,
                    isHiddenBottomButtons = false,
                )
                updateViewState()
                handleResponse(response)
                loadSubscriptions()
            },
            onError = { error ->
                payloadFlow.value = payloadFlow.value.copy(
                    processingSduiActionId = null,
                    isRefreshingDataScreen = false,
                    isScreenLocked = false,
                    isHiddenBottomButtons = false,
                )
                updateViewState()
                showError(error) { reactivateSubscription() }
            }
        )
    }

    /**
     * Reloads only when the data is stale and nothing is loading. For example, after onStop with
     * data on screen, the flag is true and isLoading is false. The method then sets
     * isRefreshingDataScreen, clears the flag and loads, and setScreenState clears
     * isRefreshingDataScreen again when the data arrives.
     */
    private fun reloadIfNeeded() {
        if (!isLoading() && payloadFlow.value.isNeedRefreshingDataScreen) {
            payloadFlow.value = payloadFlow.value.copy(
                isRefreshingDataScreen = true,
                isNeedRefreshingDataScreen = false,
            )
            updateViewState()
            loadSubscriptions()
        }
    }

    /**
     * Every state change ends any refresh, so the loading indicator and the reload guard are
     * released together.
     */
    private fun setScreenState(state: ScreenState<SubscriptionsData>) {
        payloadFlow.value = payloadFlow.value.copy(
            screenState = state,
            isRefreshingDataScreen = false
        )
        updateViewState()
    }

    /**
     * Wraps the sheet JSON string in a Json payload for the details screen.
     */
    private fun openDetails(modularSheet: String) {
        val params = DetailsStartParams(DetailsStartParams.Payload.Json(modularSheet))
        coordinator.navigate(SubscriptionsPath.Details(params))
    }

    /**
     * Server-driven toasts and interactor toast blocks use different mapper methods but share the
     * same toastManager.
     */
    private fun showSduiToast(uiBlock: SduiToast) {
        val data = uiDataMapper.mapToast(uiBlock)
        toastManager.show(data)
    }

    private fun showToast(uiBlock: ToastNotificationUiBlock) {
        val data = uiDataMapper.mapToastBlock(uiBlock)
        toastManager.show(data)
    }

    /**
     * Every view field is rebuilt from the current payload. Because of the safe call, a null
     * current value stays null.
     */
    private fun updateViewState() {
        viewState.value = viewState.value?.copy(
            pageHeaderData = uiDataMapper.buildPageHeader(
                screenState = currentState(),
                positionSelectedTab = payloadFlow.value.positionSelectedTab
            ),
            uiItems = buildSections(),
            buttonsUiData = buildButtons(),
            isDataLoading = isLoading(),
            isScreenLocked = payloadFlow.value.isScreenLocked,
        )
    }

    /**
     * Reached from SDUI actions and from the promo-plan observer. It leaves processingActionId and
     * isHiddenBottomButtons as they were. After activateSubscriptionAction returns, the response
     * is handled and data is reloaded unconditionally. Retry repeats the call with the same params
     * string.
     */
    private fun activateSubscription(params: String) {
        payloadFlow.value = payloadFlow.value.copy(
            processingSduiActionId = ActionId.ACTIVATE_SUBSCRIPTION,
            isRefreshingDataScreen = true,
            isScreenLocked = true,
        )
        updateViewState()
        viewModelScope.launchWithStrategy(
            block = {
                val response = withContext(dispatchers.default) {
                    subscriptionsInteractor.activateSubscriptionAction(params)
                }
                payloadFlow.value = payloadFlow.value.copy(
                    processingSduiActionId = null,
                    isRefreshingDataScreen = false,
                    isScreenLocked = false,
                )
                updateViewState()
                handleResponse(response)
                loadSubscriptions()
            },
            onError = { error ->
                payloadFlow.value = payloadFlow.value.copy(
                    processingSduiActionId = null,
                    isRefreshingDataScreen = false,
                    isScreenLocked = false,
                )
                updateViewState()
                showError(error) { activateSubscription(params) }
            }
        )
    }
}
