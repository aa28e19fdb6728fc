/*
 * Runs a swipe-locked bottom sheet whose header, content blocks and buttons are all mapped from
 * one RentStopData held in a view payload together with several loading flags. Data comes from
 * rentInteractor.refreshRent: a normal load on content reset or retry, and a forced reload every
 * 30 seconds while the screen is resumed. Three observers started in init feed the restrictions
 * and rent-action loading flags into the same payload. Clicked blocks are published and
 * dispatched, and the sheet closes on certain action keys, on a restriction action, or when an
 * error dialog is cancelled.
 */
package ru.belnolor.car.presentation.stop

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.car.domain.interactor.RentStopActionPublisher
import ru.belnolor.car.domain.interactor.rent_action.RentActionProcessingObserver
import ru.belnolor.car.presentation.stop.mapper.RentStopUiDataMapper
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.sheets.single_sheet.SheetLoadingState
import ru.belnolor.components.sheets.single_sheet.SheetLockStrategy
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewCommand
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.rent.domain.entity.RentStopData
import ru.belnolor.rent.domain.interactor.RentInteractor
import ru.belnolor.restrictions.domain.entity.RestrictionsStatus
import ru.belnolor.restrictions.domain.interactor.RestrictionsActionObserver
import ru.belnolor.restrictions.domain.interactor.RestrictionsStateObserver
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.core.viewmodel.extensions.update
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

internal class RentStopViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val rentInteractor: RentInteractor,
    private val rentStopUiDataMapper: RentStopUiDataMapper,
    private val errorUiMapper: ErrorUiMapper,
    private val rentStopActionPublisher: RentStopActionPublisher,
    private val commonActionProcessor: CommonActionProcessor,
    private val dispatchersProvider: DispatchersProvider,
    private val restrictionsActionObserver: RestrictionsActionObserver,
    private val restrictionsStateObserver: RestrictionsStateObserver,
    private val rentActionProcessingObserver: RentActionProcessingObserver,
) : DeliSheetViewModel(coroutineRunner) {

    /**
     * Polling loop started on resume; cancelled on pause and whenever a load fails.
     */
    private var pollingJob: Job? = null
    /**
     * Single source of screen state: every getter below reads it, so each payload.update here is
     * followed by updateState to re-render.
     */
    private val payload = createViewPayload(RentStopViewPayload())
    private val rentStopData: RentStopData
        get() = payload.value.rentStopData

    /**
     * Blocks the mapper returns as null are dropped from the content list.
     */
    override fun getContentUiData(): List<Any> =
        rentStopUiDataMapper.mapBlocks(rentStopData.modules, payload.value.isLoading).filterNotNull()

    override fun getHeaderData(): BottomSheetHeaderData =
        rentStopUiDataMapper.mapHeader(rentStopData.header, payload.value.isLoading)

    override fun getButtonsUiData(): List<Any> =
        rentStopUiDataMapper.mapActionButtons(rentStopData.buttons)

    override fun getLockStrategy(): SheetLockStrategy = SheetLockStrategy.LockSwipe

    override fun getLoadingState(): SheetLoadingState =
        if (payload.value.isLoading) SheetLoadingState.Full else SheetLoadingState.None

    override fun isContentLocked(): Boolean = true

    /**
     * These collectors live as long as viewModelScope, not the resume/pause cycle, so loading
     * flags keep updating while paused.
     */
    init {
        listenRestrictionsAction()
        listenRestrictionsStatus()
        listenRentActionProcessingState()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The loop waits 30 seconds before its first reload, so resuming does not trigger an
        // immediate load by itself.
        startDataPolling()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        stopDataPolling()
    }

    private fun handleBlockAction(data: ClickData) {
        val action = data.payload as? UiBlockAction
        // Clicks are ignored while loading, after a close was requested, or when the payload is
        // not a UiBlockAction.
        if (payload.value.isLoading || payload.value.isClosingDialog || action == null) return
        // The action is published before dispatch, so subscribers see it even if processing later
        // closes the sheet.
        rentStopActionPublisher.publishStopAction(action)
        commonActionProcessor.dispatchAction(data) { onActionProcessed(data, it) }
    }

    private fun onActionProcessed(data: ClickData, actionId: Any?) {
        // Only the keys chooseMap and close end in closing the sheet; any other key leaves it
        // open.
        when (commonActionProcessor.resolveActionKey(data)) {
            "chooseMap", "close" -> close()
        }
    }

    /**
     * A non-forced load, so the full loading state is shown while it runs.
     */
    override fun onContentReset() = loadRentStopData(false)

    override fun onItemClick(data: ClickData) = handleBlockAction(data)

    override fun onCloseRequested() {
        // Closing is refused while loading; once allowed, isClosingDialog is set before the base
        // close so further block clicks are ignored.
        if (payload.value.isLoading) return
        payload.update { copy(isClosingDialog = true) }
        super.onCloseRequested()
    }

    /**
     * Only actions with id backToRent close the sheet; stream errors are swallowed.
     */
    private fun listenRestrictionsAction() {
        restrictionsActionObserver
            .observeActions()
            .filter { it.actionId == "backToRent" }
            .onEach { close() }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    private fun listenRestrictionsStatus() {
        restrictionsStateObserver
            .observeState()
            .onEach {
                // Only a Loading status sets the flag; every other status clears it.
                val isLoading = it.status is RestrictionsStatus.Loading
                payload.update { copy(isLoadingRestrictionsState = isLoading) }
                updateState()
            }
            .catch { Timber.d(it) }
            .launchIn(viewModelScope)
    }

    /**
     * The observed value is itself the loading flag for rent actions.
     */
    private fun listenRentActionProcessingState() {
        rentActionProcessingObserver.observeState()
            .onEach { isLoading ->
                payload.update { copy(isLoadingRentActionsState = isLoading) }
                updateState()
            }
            .catch { Timber.d(it) }
            .launchIn(viewModelScope)
    }

    private fun loadRentStopData(isForce: Boolean) {
        // Forced polling reloads skip the loading flag, so the sheet does not switch to full
        // loading every 30 seconds; only normal loads do.
        if (!isForce) {
            payload.update { copy(isLoadingDataState = true) }
            updateState()
        }
        // On failure the loading flag is cleared, a retryable error is shown and polling stops
        // until the next resume; a forced load with no change on success still replaces
        // rentStopData.
        viewModelScope.launchWithStrategy(
            block = {
                val data = withContext(dispatchersProvider.default) {
                    // isForce is passed through unchanged: true from polling, false from reset and
                    // retry.
                    rentInteractor.refreshRent(isForce)
                }
                payload.update { copy(rentStopData = data, isLoadingDataState = false) }
                updateState()
            },
            onError = {
                payload.update { copy(isLoadingDataState = false) }
                updateState()
                showError(it)
                stopDataPolling()
            }
        )
    }

    private fun showError(err: Throwable) {
        // Errors are always offered as retryable and styled for a sheet.
        val uiData = errorUiMapper.toUiError(err, retryable = true, forStyle = DialogStyle.Sheet)
        commandFlow.tryEmit(
            DeliSheetViewCommand.ShowError(
                uiError = uiData,
                onActionClick = ::onErrorAction,
                dismissAction = ::onErrorDismiss
            )
        )
    }

    private fun onErrorAction(tag: String) {
        // An empty tag or cancel closes the sheet; a retry tag instead reloads through
        // onContentReset, which does not restart polling.
        if (tag.isEmpty() || tag == "cancel") close()
        tag.runIfRetry { retryLoad() }
    }

    private fun retryLoad() {
        onContentReset()
    }

    private fun onErrorDismiss(data: ClickData?) {
        // Dismissing without click data closes the sheet; a dismiss carrying a click leaves it
        // open.
        if (data == null) close()
    }

    private fun startDataPolling() {
        // Reloads the data every 30 seconds while the screen is resumed
        pollingJob = viewModelScope.launchWithStrategy {
            // The loop ends only when pollingJob is cancelled; each pass launches a separate
            // forced load.
            while (true) {
                delay(30_000L)
                loadRentStopData(true)
            }
        }
    }

    private fun stopDataPolling() {
        pollingJob?.cancel()
    }

}
