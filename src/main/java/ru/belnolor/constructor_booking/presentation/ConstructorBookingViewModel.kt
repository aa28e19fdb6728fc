/*
 * Drives a bottom sheet where the user picks a booking package and then publishes that choice,
 * clears it, or prolongs a reservation through the repository. All screen state lives in one
 * lazily created state flow of ConstructorBookingViewPayload, seeded from the start params'
 * payload. The header, content and button getters read that state, and updateState is called after
 * each change. Clicks go through CommonActionProcessor, and its result picks the handler; details
 * actions observed from onInit can also close the sheet. finishAction marks the screen as hidden
 * by an action before closing, so trackShown then skips the close analytics event.
 */
package ru.belnolor.constructor_booking.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import ru.belnolor.analytics.Analytics
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.sheets.single_sheet.SheetLoadingState
import ru.belnolor.constructor.domain.entity.ConstructorOption
import ru.belnolor.constructor_booking.data.analytics.ConstructorBookingEvents
import ru.belnolor.constructor_booking.data.repo.ConstructorBookingRepo
import ru.belnolor.constructor_booking.domain.interactor.ConstructorBookingOptionPublisher
import ru.belnolor.constructor_booking.domain.interactor.ConstructorBookingProlongPublisher
import ru.belnolor.constructor_booking.navigation.params.ConstructorBookingStartParams
import ru.belnolor.constructor_booking.presentation.mapper.ConstructorBookingDataMapper
import ru.belnolor.constructor_booking.presentation.mapper.ConstructorBookingUiDataMapper
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewCommand
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.details.domain.entity.DetailsActionResult
import ru.belnolor.details.domain.interactor.DetailsActionObserver
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

/**
 * ViewModel для конструктора бронирования.
 */
internal class ConstructorBookingViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val dispatchers: DispatchersProvider,
    private val repo: ConstructorBookingRepo,
    private val startParams: ConstructorBookingStartParams,
    private val uiDataMapper: ConstructorBookingUiDataMapper,
    private val dataMapper: ConstructorBookingDataMapper,
    private val errorUiMapper: ErrorUiMapper,
    private val optionPublisher: ConstructorBookingOptionPublisher,
    private val prolongPublisher: ConstructorBookingProlongPublisher,
    private val detailsActionObserver: DetailsActionObserver,
    private val commonActionProcessor: CommonActionProcessor,
    private val analytics: Analytics,
    private val events: ConstructorBookingEvents,
) : DeliSheetViewModel(coroutineRunner) {

    /**
     * Lazy, so the start payload is parsed only on first access through payloadFlow, and every
     * later call shares the same flow.
     */
    private val payloadLazy: Lazy<MutableStateFlow<ConstructorBookingViewPayload>> = lazy { createPayload() }

    override fun onInit() {
        super.onInit()
        // The subscription runs in viewModelScope, so it lives as long as the ViewModel does.
        observeDetailsActions()
    }

    override fun getButtonsUiData(): List<Any> {
        // Only action blocks of type ActionButtonUiBlock become buttons; other action block types
        // are dropped here.
        val actionButtons = payloadFlow().value.titledDetails.actionsBlocks.filterIsInstance<ActionButtonUiBlock>()

        // Example: the sheet opened with package "p1" and the selection is still "p1", so the add
        // button id is disabled; picking "p2" re-enables it. Two nulls are also equal, so add is
        // disabled then too.
        val actionIds = actionsFor(
            selectedBookingPackageIdByUser = startParams.selectedBookingPackageIdByUser,
            currentSelectedBookingPackageId = payloadFlow().value.selectedBookingPackageId,
        )

        return uiDataMapper.mapActionButtons(
            isProcessingAction = payloadFlow().value.isProcessingAction,
            isLoadingData = payloadFlow().value.isLoadingData,
            isErrorData = payloadFlow().value.isErrorData,
            blocks = actionButtons,
            disabledActionIds = actionIds,
        )
    }

    override fun getContentUiData(): List<Any> {
        val contentItems = payloadFlow().value.titledDetails.contentBlocks

        return uiDataMapper.mapContent(
            isLoadingData = payloadFlow().value.isLoadingData,
            isErrorData = payloadFlow().value.isErrorData,
            blocks = contentItems,
            selectedBookingPackageId = payloadFlow().value.selectedBookingPackageId,
        )
    }

    override fun getHeaderData(): BottomSheetHeaderData {
        val headerItem = payloadFlow().value.titledDetails.headerBlock

        return uiDataMapper.mapHeader(
            isLoadingData = payloadFlow().value.isLoadingData,
            isErrorData = payloadFlow().value.isErrorData,
            headerUiBlock = headerItem,
        )
    }

    override fun getLoadingState(): SheetLoadingState {
        return when {
            // Only a running action reports sheet loading; loading of the details is passed to the
            // mappers instead.
            payloadFlow().value.isProcessingAction -> SheetLoadingState.OnlyContent
            else -> SheetLoadingState.None
        }
    }

    /**
     * The same flag locks content, so options can't be picked while a prolong request runs.
     */
    override fun isContentLocked(): Boolean = payloadFlow().value.isProcessingAction

    override fun onContentReset() {
        // Fetches only when no details exist yet, either from the start payload or from an earlier
        // successful fetch; a sheet opened with a parseable payload does not call fetchDetails
        // here.
        if (payloadFlow().value.hasData) return

        payloadFlow().apply {
            // Clears any earlier error before the new attempt.
            value = value.copy(isLoadingData = true, isErrorData = false)
        }
        updateState()

        viewModelScope.launchWithStrategy(
            block = {
                val response = withContext(dispatchers.default) {
                    // The repository call runs on the default dispatcher; parsing and mapping
                    // below run back on the launching context.
                    repo.fetchDetails()
                }
                val detailsDto = dataMapper.parseDetails(response)
                val selectedBookingPackageId = dataMapper.findSelectedBookingPackageId(detailsDto)

                payloadFlow().apply {
                    // The selection found in the fetched details replaces any selection made
                    // before.
                    value = value.copy(
                        titledDetails = dataMapper.mapDetails(detailsDto),
                        selectedBookingPackageId = selectedBookingPackageId,
                        hasData = true,
                        isLoadingData = false,
                        isErrorData = false,
                    )
                }
                updateState()
            },
            onError = { error ->
                payloadFlow().apply {
                    // showError then resets isProcessingAction and calls updateState, so this
                    // error flag is rendered there.
                    value = value.copy(isLoadingData = false, isErrorData = true)
                }
                showError(error) {
                    // Retry calls onContentReset again; hasData is still false, so it fetches
                    // again.
                    onContentReset()
                }
            },
        )
    }

    override fun onItemClick(data: ClickData) {
        onClick(data)
    }

    private fun createPayload(): MutableStateFlow<ConstructorBookingViewPayload> {
        // parseDetails can return null, as the hasData check shows; then hasData is false and
        // onContentReset fetches the details.
        val detailsDto = dataMapper.parseDetails(startParams.payload)
        val selectedBookingPackageId = dataMapper.findSelectedBookingPackageId(detailsDto)

        return createStateFlow(
            ConstructorBookingViewPayload(
                titledDetails = dataMapper.mapDetails(detailsDto),
                selectedBookingPackageId = selectedBookingPackageId,
                hasData = detailsDto != null,
                isLoadingData = false,
                isErrorData = false,
                isProcessingAction = false,
                isHiddenScreenByAction = false,
            ),
        )
    }

    /**
     * Whichever caller comes first, a getter or a handler, triggers createPayload through the
     * lazy.
     */
    private fun payloadFlow(): MutableStateFlow<ConstructorBookingViewPayload> {
        return payloadLazy.value
    }

    /**
     * The flag is set before close so that trackShown can tell an action-driven close from a user
     * dismissal.
     */
    private fun finishAction() {
        payloadFlow().apply {
            value = value.copy(isHiddenScreenByAction = true)
        }
        super.close()
    }

    /**
     * Returns the ids of action buttons to disable.
     */
    private fun actionsFor(
        selectedBookingPackageIdByUser: String?,
        currentSelectedBookingPackageId: String?,
    ): List<String> {
        return if (selectedBookingPackageIdByUser == currentSelectedBookingPackageId) {
            listOf(ADD_BOOKING_PACKAGE)
        } else {
            emptyList()
        }
    }

    private fun onClick(clickData: ClickData) {
        // The click data is kept for the callback, because the action key is resolved from it
        // rather than from the result.
        commonActionProcessor.dispatchAction(clickData) { result ->
            handleSheetResult(clickData, result)
        }
    }

    private fun handleSheetResult(clickData: ClickData, result: Any?) {
        val actionType = commonActionProcessor.resolveActionKey(clickData)
        // A ConstructorOption result only changes the selection; an Ok result is routed by the
        // clicked action's key, and any other combination is ignored. Example: Ok on the remove
        // button publishes null and closes the sheet.
        when {
            result is ConstructorOption -> selectOption(result)
            result is UiBlockAction.Ok && actionType == ADD_BOOKING_PACKAGE -> addBookingPackage()
            result is UiBlockAction.Ok && actionType == REMOVE_BOOKING_PACKAGE -> removeBookingPackage()
            result is UiBlockAction.Ok && actionType == ADD_EXTRA_BOOKING_PACKAGE -> prolongReserveCar()
        }
    }

    private fun observeDetailsActions() {
        detailsActionObserver
            .actions()
            .filterIsInstance<DetailsActionResult.Action>()
            .map { it.action }
            .filterIsInstance<UiBlockAction.Ok>()
            .onEach { action ->
                if (action.actionId == CLOSE_BOOKING_PACKAGE) {
                    // Only Ok actions whose id is CLOSE_BOOKING_PACKAGE close the sheet; other
                    // details actions pass through unused.
                    finishAction()
                }
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    private fun addBookingPackage() {
        val selectedBookingPackageId = payloadFlow().value.selectedBookingPackageId
        // Publishes the current selection, which is null if none was found or picked.
        optionPublisher.publishOption(data = selectedBookingPackageId)
        finishAction()
    }

    private fun selectOption(option: ConstructorOption) {
        // Tracked on every option pick, before the selection changes.
        analytics.track(events.packageBuyEvent(option.id, option.title))

        payloadFlow().apply {
            // Changing the selection also changes which buttons actionsFor disables.
            value = value.copy(selectedBookingPackageId = option.id)
        }
        updateState()
    }

    private fun removeBookingPackage() {
        // Publishing null is how removal is signalled, as opposed to the id sent by
        // addBookingPackage.
        optionPublisher.publishOption(data = null)
        finishAction()
    }

    private fun showError(error: Throwable, retryAction: () -> Unit) {
        // Clears the processing flag so the content unlocks while the error is shown.
        payloadFlow().apply {
            value = value.copy(
                isProcessingAction = false,
            )
        }
        updateState()

        // Shows a retryable sheet-style error; the handler picks the outcome by the action id the
        // dialog returns.
        commandFlow.tryEmit(
            DeliSheetViewCommand.ShowError(
                uiError = errorUiMapper.toUiError(
                    error = error,
                    retryable = true,
                    forStyle = DialogStyle.Sheet,
                ),
                onActionClick = { errorAction ->
                    when (errorAction) {
                        // Retry re-runs the caller's action: refetching for onContentReset,
                        // prolonging for prolongReserveCar.
                        ERROR_RETRY -> retryAction.invoke()
                        // For these two ids the prolong flag is published and the sheet closes,
                        // the same as after a successful prolong.
                        ERROR_PRICE_CHANGED,
                        ERROR_REFRESH_RENT_INFO,
                        -> {
                            prolongPublisher.publishProlong(state = true)
                            finishAction()
                        }
                    }
                },
                dismissAction = { clickData ->
                    if (clickData.id.isEmpty()) {
                        // Only a dismissal with an empty id closes the sheet; any other id leaves
                        // it open.
                        finishAction()
                    }
                },
            ),
        )
    }

    private fun prolongReserveCar() {
        // Falls back to the package the sheet was opened with; if both are null the method returns
        // without a request.
        val selectedBookingPackageId =
            payloadFlow().value.selectedBookingPackageId
                ?: startParams.selectedBookingPackageIdByUser
                ?: return

        // Set before the request so the content locks and shows loading while it runs.
        payloadFlow().apply { value = value.copy(isProcessingAction = true) }
        updateState()

        viewModelScope.launchWithStrategy(
            block = {
                withContext(dispatchers.default) {
                    // Only completion matters; any returned value is not used.
                    repo.prolongBooking(selectedBookingPackageId)
                }

                payloadFlow().apply { value = value.copy(isProcessingAction = false) }
                updateState()
                prolongPublisher.publishProlong(true)
                finishAction()
            },
            onError = { error ->
                showError(error) {
                    // The retry resolves the package id again from the state at that time.
                    prolongReserveCar()
                }
            },
        )
    }

    /**
     * Sends the close event only when finishAction did not hide the sheet, so a user dismissal is
     * tracked but add, remove and prolong are not.
     */
    fun trackShown() {
        if (!payloadFlow().value.isHiddenScreenByAction) {
            analytics.track(events.packageBuyCloseEvent())
        }
    }

    private companion object {
        /**
         * Compared with the key from resolveActionKey; ADD_BOOKING_PACKAGE also serves as the
         * disabled button id in actionsFor.
         */
        const val ADD_BOOKING_PACKAGE = "addBookingPackage"
        const val REMOVE_BOOKING_PACKAGE = "removeBookingPackage"
        const val ADD_EXTRA_BOOKING_PACKAGE = "addExtraBookingPackage"
        /**
         * Matched against details action ids in observeDetailsActions, not against click keys.
         */
        const val CLOSE_BOOKING_PACKAGE = "closeBookingPackage"

        /**
         * Action ids returned by the error dialog; any other id does nothing in showError.
         */
        const val ERROR_RETRY = "retry"
        const val ERROR_PRICE_CHANGED = "priceChanged"
        const val ERROR_REFRESH_RENT_INFO = "refreshRentInfo"
    }
}
