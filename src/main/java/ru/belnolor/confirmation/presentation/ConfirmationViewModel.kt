/*
 * Drives a confirmation sheet whose whole screen state comes from one payload holding the fetched
 * data, a loading state, the actions height and the start params. Observers of insurance
 * selection, params, restrictions state and actions, and toast actions are started in onInit and
 * each change the payload under a lock on it. After each change they call pushState, which
 * rebuilds stateLiveData through the mapper. loadData tags each fetch with a generation number so
 * that only the newest result lands. Subclasses supply the fetch, the action handling and hooks
 * for restriction status, UI block actions and permission results.
 */
package ru.belnolor.confirmation.presentation

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.sdui.ControlUiBlockAction
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.presentation.mapper.sdui.list_item.ListItemUiBlockState
import ru.belnolor.components.presentation.mapper.sdui.list_item.ListUiBlockChanges
import ru.belnolor.components.view.widget.insurance.InsuranceWorker
import ru.belnolor.confirmation.domain.entity.ConfirmationData
import ru.belnolor.confirmation.domain.interactor.ConfirmationParamsObserver
import ru.belnolor.confirmation.navigation.ConfirmationPath
import ru.belnolor.confirmation.navigation.params.ConfirmationStartParams
import ru.belnolor.confirmation.presentation.data.ConfirmationActionUiData
import ru.belnolor.confirmation.presentation.data.ConfirmationDataState
import ru.belnolor.confirmation.presentation.mapper.ConfirmationUiDataMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.ViewPayload
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.core_entity.entity.sdui.action.SwitchActionId
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.deli_compose.presentation.toast_notification.action.ToastActionObserver
import ru.belnolor.insurance.domain.interactor.InsuranceSelectionObserver
import ru.belnolor.restrictions.domain.entity.RestrictionsStatus
import ru.belnolor.restrictions.domain.interactor.RestrictionsActionObserver
import ru.belnolor.restrictions.domain.interactor.RestrictionsStateObserver
import ru.belnolor.restrictions.navigation.RestrictionsFlow
import ru.belnolor.restrictions.navigation.RestrictionsStartParams
import ru.belnolor.util.android.data.permission.PermissionData
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.extensions.isIn
import ru.belnolor.wallet.domain.interactor.ProfileBonusUsageStatePublisher

/**
 * Base for concrete confirmation screens; the constructor's runner is both handed to BaseViewModel
 * and returned from coroutineRunner.
 */
@StabilityInferred(parameters = 0)
abstract class ConfirmationViewModel(
    startParams: ConfirmationStartParams,
    private val newCoroutineRunner: CoroutineRunner,
    protected val uiDataMapper: ConfirmationUiDataMapper,
    private val actionProcessor: CommonActionProcessor,
) : BaseViewModel(newCoroutineRunner), KoinComponent {

    /**
     * Koin resolves this coordinator by the ConfirmationPath type qualifier, and only on first
     * use, as with every "by inject()" field here.
     */
    private val coordinator: Coordinator<ConfirmationPath> by inject(TypeQualifier(ConfirmationPath::class))
    private val insuranceSelectionObserver: InsuranceSelectionObserver by inject()
    private val insuranceWorker: InsuranceWorker by inject()
    private val paramsObserver: ConfirmationParamsObserver by inject()
    private val restrictionsStateObserver: RestrictionsStateObserver by inject()
    private val errorUiMapper: ErrorUiMapper by inject()
    private val restrictionsActionObserver: RestrictionsActionObserver by inject()
    private val bonusUsagePublisher: ProfileBonusUsageStatePublisher by inject()
    private val toastActionObserver: ToastActionObserver by inject()
    /**
     * Protected so subclasses can raise toasts; the other collaborators stay private to this
     * class.
     */
    protected val toastManager: ToastManager by inject()

    /**
     * Single source of truth; starts in Loading with no data and zero actions height, and every
     * write below happens inside synchronized(payload).
     */
    val payload: ViewPayload<ConfirmationViewPayload> = createViewPayload(
        ConfirmationViewPayload(
            currentData = null,
            dataState = ConfirmationDataState.Loading,
            actionsHeight = 0,
            params = startParams,
        ),
    )

    /**
     * Must stay declared after payload, because the build calls read payload.value during
     * construction; the initial loader-on, unlocked, visible flags match the Loading state.
     */
    val stateLiveData: MutableLiveData<ConfirmationViewState> = createLiveData(
        ConfirmationViewState(
            toolbarUiData = buildToolbarData(),
            uiItems = buildItems(),
            acceptButton = buildActionData(),
            hasLoader = true,
            locked = false,
            visible = true,
        ),
    )

    /**
     * Carries ShowError commands that loadData emits on a failed fetch.
     */
    val commandEvent: SingleLiveEvent<ConfirmationViewCommand> = createEventLiveData()

    /**
     * Bumped inside the payload lock by each loadData call and read by fetch coroutines to tell
     * whether they are still the newest.
     */
    @Volatile
    private var loadGeneration = 0


    override val coroutineRunner: CoroutineRunner
        get() = newCoroutineRunner

    /**
     * Forwards only the action id to the subclass's performAction; restriction actions also arrive
     * here.
     */
    open fun onActionClicked(action: UiBlockAction.Ok) {
        performAction(action.actionId)
    }

    /**
     * Errors from this flow are ignored, so a failing observer stops updating without crashing the
     * scope.
     */
    private fun listenInsuranceSelection() {
        insuranceSelectionObserver.observe(false)
            .onEach { selection ->
                synchronized(payload) {
                    // Read and write stay in one lock so a concurrent writer cannot slip in
                    // between and be overwritten.
                    val current = payload.value
                    val data = current.currentData
                    // With no data yet, data?.copy yields null and the payload is unchanged apart
                    // from being re-set.
                    val updated = current.copy(
                        currentData = data?.copy(
                            common = data.common.copy(
                                uiBlocks = insuranceWorker.applySelectionChanges(
                                    data.common.uiBlocks,
                                    selection.changes,
                                ),
                            ),
                        ),
                    )
                    payload.value = updated
                }
                // Shows the locally applied selection right away, before the server answers.
                pushState()
                // Refetches without refresh, which also puts the screen back into Loading.
                loadData(false)
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    /**
     * Only stores the new params; nothing reloads or repaints here, so they take effect on the
     * next fetch or push.
     */
    private fun listenParamsChanges() {
        paramsObserver.observeParams()
            .onEach { newParams ->
                synchronized(payload) {
                    payload.value = payload.value.copy(params = newParams)
                }
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    private fun listenRestrictionsAction() {
        restrictionsActionObserver.observeActions()
            .onEach { onActionClicked(it) }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    /**
     * The subclass hook runs first, then the sheet state follows the restriction status.
     */
    private fun listenRestrictionsStatus() {
        restrictionsStateObserver.observeState()
            .onEach {
                onRestrictionsStatus(it.status)
                // Loading and Passed both lock the sheet as Sending; any other status, such as a
                // failure, unlocks it back to Data.
                if (it.status is RestrictionsStatus.Loading || it.status is RestrictionsStatus.Passed) {
                    synchronized(payload) {
                        payload.value = payload.value.copy(dataState = ConfirmationDataState.Sending)
                    }
                    pushState()
                } else {
                    synchronized(payload) {
                        payload.value = payload.value.copy(dataState = ConfirmationDataState.Data)
                    }
                    pushState()
                }
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    /**
     * Unlike the other observers this flow has no ignoreError.
     */
    private fun listenToastAction() {
        toastActionObserver.observe()
            .onEach { handleAction(it) }
            .launchIn(viewModelScope)
    }

    /**
     * The common processor gets the first chance; anything it leaves unhandled and non-null goes
     * to the companion's dispatchAction.
     */
    private fun handleAction(actionData: Any) {
        actionProcessor.dispatchAction(
            actionData = actionData,
            onUnhandledAction = { it?.let { action -> dispatchAction(this, action) } },
        )
    }

    /**
     * Hook for subclasses; the default does nothing.
     */
    open fun onRestrictionsStatus(status: RestrictionsStatus) = Unit

    /**
     * Flips a switch block locally and, for the bonuses switch, also reloads and publishes the new
     * value.
     */
    private fun onToggleAction(actionData: ControlUiBlockAction.Toggle) {
        // A toggle without an action id is ignored.
        val updatedSettingItems = getUpdatedSettings(actionData.actionId ?: return)
        // Only an UpdatedToggle result is applied; any other block state leaves the screen as is.
        when (val blockState = updatedSettingItems.itemUiBlockState) {
            is ListItemUiBlockState.UpdatedToggle -> {
                applyUpdatedSettings(updatedSettingItems)

                // Only the bonuses switch has effects beyond the local change.
                when (actionData.actionId) {
                    SwitchActionId.BONUSES -> {
                        synchronized(payload) {
                            payload.value = payload.value.copy(isBonusUsageEnabled = blockState.newValue)
                        }
                        // Reload uses the new isBonusUsageEnabled flag stored just above.
                        loadData(false)
                        // Published after the reload has started, so other screens learn the value
                        // even while the fetch runs.
                        bonusUsagePublisher.publishBonusUsageEnabled(blockState.newValue)
                    }

                    else -> Unit
                }
            }

            else -> Unit
        }
    }

    /**
     * The mapper works on the current blocks, so the result reflects the state at call time.
     */
    private fun getUpdatedSettings(actionId: SwitchActionId): ListUiBlockChanges {
        return uiDataMapper.buildListChanges(getCurrentUiItems(), actionId)
    }

    /**
     * Empty list when nothing has been loaded yet.
     */
    private fun getCurrentUiItems() = payload.value.currentData
        ?.common
        ?.uiBlocks
        .orEmpty()

    /**
     * Replaces just the block list inside the current data; with no data it changes nothing
     * visible.
     */
    private fun applyUpdatedSettings(updatedSettingItems: ListUiBlockChanges) {
        synchronized(payload) {
            val current = payload.value
            val data = current.currentData
            val updated = current.copy(
                currentData = data?.copy(
                    common = data.common.copy(
                        uiBlocks = updatedSettingItems.uiBlocks,
                    ),
                ),
            )
            payload.value = updated
        }
        pushState()
    }

    /**
     * Receives taps and UI block actions that the common processor did not handle; the default
     * ignores them.
     */
    open fun onUiBlockAction(action: UiBlockAction) = Unit

    open fun onPermissionResult(result: PermissionData) = Unit

    /**
     * The three builders read payload.value outside the lock, so each sees whatever was last
     * stored.
     */
    private fun buildActionData(): ConfirmationActionUiData {
        return uiDataMapper.createActionButton(payload.value.currentData?.common, payload.value.dataState)
    }

    private fun buildToolbarData(): ToolbarUiData {
        return uiDataMapper.createToolbar(payload.value.currentData, payload.value.dataState)
    }

    private fun buildItems(): List<UiData> {
        return uiDataMapper.buildStateBlocks(
            data = payload.value.currentData?.common,
            state = payload.value.dataState,
            actionsHeight = payload.value.actionsHeight,
        )
    }

    /**
     * Rebuilds every derived field from the single payload. Loading and Sending show the loader,
     * only Sending locks the sheet, and every state except Error keeps the sheet visible.
     * The copy is skipped when stateLiveData has no value.
     */
    protected fun pushState() {
        stateLiveData.value = stateLiveData.value?.copy(
            toolbarUiData = buildToolbarData(),
            uiItems = buildItems(),
            acceptButton = buildActionData(),
            hasLoader = payload.value.dataState.isIn(
                ConfirmationDataState.Loading,
                ConfirmationDataState.Sending,
            ),
            locked = payload.value.dataState is ConfirmationDataState.Sending,
            visible = payload.value.dataState !is ConfirmationDataState.Error,
        )
    }

    /**
     * Shows Loading and pushes it before the fetch starts, so every caller (insurance selection,
     * bonus toggle, retry, init) puts the screen into Loading at once. The coroutine of the latest
     * call then replaces both the data and the state on success; results of older calls are
     * dropped. On failure the old data is kept and the state becomes Error.
     */
    protected fun loadData(refresh: Boolean) {
        val generation = synchronized(payload) {
            payload.value = payload.value.copy(dataState = ConfirmationDataState.Loading)
            // The number taken here identifies this call: if calls A and B get 1 and 2, A
            // finishing later sees loadGeneration 2 against its 1 and returns without touching the
            // payload.
            ++loadGeneration
        }
        pushState()
        // Both success and error paths repeat the generation check before writing.
        viewModelScope.launchWithStrategy(
            block = {
                val data = fetchConfirmationData(refresh)
                if (generation != loadGeneration) return@launchWithStrategy
                synchronized(payload) {
                    payload.value = payload.value.copy(
                        currentData = data,
                        dataState = ConfirmationDataState.Data,
                    )
                }
                pushState()
            },
            onError = { throwable ->
                if (generation != loadGeneration) return@launchWithStrategy
                synchronized(payload) {
                    val current = payload.value
                    val data = current.currentData
                    payload.value = current.copy(
                        currentData = data?.copy(
                            common = data.common.copy(
                                uiBlocks = insuranceWorker.consumePendingChanges(data.common.uiBlocks),
                            ),
                        ),
                        dataState = ConfirmationDataState.Error,
                    )
                }
                pushState()
                commandEvent.value = ConfirmationViewCommand.ShowError(
                    uiError = errorUiMapper.toUiError(
                        error = throwable,
                        retryable = true,
                        cancellable = true,
                    ),
                    onActionClick = { action ->
                        when (action) {
                            "retry" -> {
                                // Sets Loading before calling loadData, which sets it again and
                                // pushes it.
                                synchronized(payload) {
                                    payload.value =
                                        payload.value.copy(dataState = ConfirmationDataState.Loading)
                                }
                                loadData(false)
                            }

                            else -> performAction(action)
                        }
                    },
                )
            },
        )
    }

    /**
     * Called on the coroutine launched by loadData; refresh is true only for the first load from
     * onInit.
     */
    abstract suspend fun fetchConfirmationData(refresh: Boolean): ConfirmationData
    /**
     * Receives action ids from clicks, restriction actions and error-dialog buttons other than
     * "retry".
     */
    abstract fun performAction(actionId: String)
    abstract fun reloadData()

    /**
     * Back is ignored while Sending, so the sheet cannot be closed mid-submission.
     */
    fun onBackPressed() {
        if (payload.value.dataState !is ConfirmationDataState.Sending) {
            exit()
        }
    }

    /**
     * The error-dialog back exits only when the screen is actually in Error.
     */
    fun onErrorBack() {
        if (payload.value.dataState is ConfirmationDataState.Error) {
            exit()
        }
    }

    fun onItemClick(clickData: ClickData) {
        handleAction(clickData)
    }

    /**
     * The height feeds buildItems through the payload, so changing it repaints the list.
     */
    fun updateHeight(height: Int) {
        synchronized(payload) {
            payload.value = payload.value.copy(actionsHeight = height)
        }
        pushState()
    }

    /**
     * Observers start before the first load, so their changes during that fetch are not missed.
     */
    override fun onInit() {
        super.onInit()
        listenInsuranceSelection()
        listenParamsChanges()
        listenRestrictionsStatus()
        listenRestrictionsAction()
        listenToastAction()
        // The only load that asks for a refresh.
        loadData(true)
    }

    protected fun exit() {
        coordinator.navigate(ConfirmationPath.Exit)
    }

    /**
     * The flow is wrapped in start params for the restrictions destination.
     */
    fun openRestrictions(flow: RestrictionsFlow) {
        coordinator.navigate(
            ConfirmationPath.Restrictions(RestrictionsStartParams(flow)),
        )
    }

    private companion object {
        /**
         * Lives in a private companion, so it needs the model passed in; being inside the class it
         * can still call the private onToggleAction. A Tap without an action and any other type
         * are dropped.
         */
        private fun dispatchAction(model: ConfirmationViewModel, actionData: Any) {
            when (actionData) {
                is UiBlockAction -> model.onUiBlockAction(actionData)
                is ControlUiBlockAction.Tap -> actionData.action?.let(model::onUiBlockAction)
                is ControlUiBlockAction.Toggle -> model.onToggleAction(actionData)
                else -> Unit
            }
        }
    }
}
