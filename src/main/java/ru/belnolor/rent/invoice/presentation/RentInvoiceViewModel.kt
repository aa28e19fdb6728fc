/*
 * Drives a bottom sheet for a finished rent: it loads the sheet's data, builds the header, content
 * and buttons from one payload StateFlow, and reacts to clicks, dialogs and results from other
 * screens. Each change copies RentInvoiceViewPayload into payloadState and then calls
 * updateState(), and the get*Data overrides read that value back through RentInvoiceUiDataMapper.
 * A route map block moves through LoadingData, LoadedData, PreviewGenerating and PreviewGenerated;
 * the view is asked to render a preview with GenerateRoutePreview and answers through
 * onRoutePreviewResult. onContentReset fills the sheet from loadPromo, while loadCarFeedbackForm
 * uses loadInvoice only to build a dialog. The chosen review mark is written to SavedStateHandle
 * on pause and read back when the payload is created.
 */
package ru.belnolor.rent.invoice.presentation

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.common.domain.entity.ForgottenUiBlock
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.interactor.TickerProvider
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.sheets.single_sheet.SheetLoadingState
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewCommand
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.map_preview.MapPreviewImageParameters
import ru.belnolor.design_system.components.ride_review_card.RideReviewCardData
import ru.belnolor.feedback.domain.entity.FeedbackRateRentScreenType
import ru.belnolor.feedback.navigation.params.FeedbackRateRentStartParams
import ru.belnolor.feedback_rate.domain.entity.FeedbackRateAction
import ru.belnolor.feedback_rate.domain.entity.RateUiBlock
import ru.belnolor.feedback_rate.domain.interactor.FeedbackRateActionsObserver
import ru.belnolor.forgotten.domain.entity.ForgottenSendResult
import ru.belnolor.forgotten.domain.interactor.ForgottenSendResultObserver
import ru.belnolor.forgotten.navigation.ForgottenRootStartParams
import ru.belnolor.forgotten.navigation.ForgottenSource
import ru.belnolor.forgotten.navigation.ForgottenStartParams
import ru.belnolor.rent.invoice.data.analytics.AnalyticsSender
import ru.belnolor.rent.invoice.domain.entity.RentInvoiceData
import ru.belnolor.rent.invoice.domain.interactor.RentInvoiceInteractor
import ru.belnolor.rent.invoice.navigation.RentInvoicePath
import ru.belnolor.rent.invoice.presentation.mapper.RentInvoiceUiDataMapper
import ru.belnolor.rent.invoice.presentation.utils.OverlayScreenResultHelper
import ru.belnolor.rent_feedback.domain.entity.RentFeedbackTrigger
import ru.belnolor.rent_feedback.domain.interactor.RentFeedbackTriggerPublisher
import ru.belnolor.rent_invoice.navigation.params.RentInvoiceReason
import ru.belnolor.rent_invoice.navigation.params.RentInvoiceStartParams
import ru.belnolor.rents_history_api.data.RideRouteInteractor
import ru.belnolor.rents_history_api.domain.entity.RideRouteStartSource
import ru.belnolor.rents_history_api.navigation.RideDetailsStartParams
import ru.belnolor.rents_history_api.navigation.RideRouteStartParams
import ru.belnolor.ride_route_ui.domain.entity.RoutePreviewResult
import ru.belnolor.ride_route_ui.presentation.common.data.MapRouteData
import ru.belnolor.ride_route_ui.presentation.common.data.MapRouteUiState
import ru.belnolor.ride_route_ui.presentation.common.mapper.RideRouteMapOptionsMapper
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.util.extensions.orTrue
import timber.log.Timber

/**
 * Only savedStateHandle and coroutineRunner override base members; every other constructor value
 * is private and used only by this class's methods.
 */
internal class RentInvoiceViewModel(
    override val savedStateHandle: SavedStateHandle,
    private val params: RentInvoiceStartParams,
    private val invoiceInteractor: RentInvoiceInteractor,
    private val uiDataMapper: RentInvoiceUiDataMapper,
    private val errorMapper: ErrorUiMapper,
    private val resourceManager: ResourceManager,
    private val coordinator: Coordinator<RentInvoicePath>,
    private val analyticsSender: AnalyticsSender,
    private val feedbackTriggerPublisher: RentFeedbackTriggerPublisher,
    private val tickerProvider: TickerProvider,
    private val feedbackActionsObserver: FeedbackRateActionsObserver,
    private val dispatchersProvider: DispatchersProvider,
    override val coroutineRunner: CoroutineRunner,
    private val forgottenSendResultObserver: ForgottenSendResultObserver,
    private val routeMapOptionsMapper: RideRouteMapOptionsMapper,
    private val rideRouteInteractor: RideRouteInteractor,
    private val commonActionProcessor: CommonActionProcessor,
    private val overlayScreenResultHelper: OverlayScreenResultHelper,
    private val toastManager: ToastManager,
) : DeliSheetViewModel(coroutineRunner) {

    /**
     * Starts in Loading with no map data, so every map helper does nothing until onContentReset
     * creates MapRouteData. The review mark is restored from RIDE_REVIEW_MARK_STATE through
     * Mark.fromValue and stays null when nothing was saved.
     */
    private val payloadState: MutableStateFlow<RentInvoiceViewPayload> = createStateFlow(
        RentInvoiceViewPayload(
            screenState = ScreenState.Loading(),
            rideReviewMark = savedStateHandle.get<Int>(RIDE_REVIEW_MARK_STATE)
                ?.let { RideReviewCardData.Mark.fromValue(it) },
            codeCopied = false,
            mapRouteData = null,
            isPromoBannerScrollEnabled = true,
        )
    )

    /**
     * One-shot view commands such as share, dialog and route preview, exposed through getEvents;
     * sheet-level errors go through the base commandFlow instead.
     */
    private val events = createEventLiveData<RentInvoiceViewCommand>()

    /**
     * Observers are subscribed before the dialog load starts. The sheet's own data is not
     * requested here; onContentReset does that.
     */
    override fun onInit() {
        super.onInit()
        observeFeedbackRateAction()
        observeForgottenSendResult()
        observeOverlayScreenResult()
        loadCarFeedbackForm()
    }

    override fun onPaused() {
        super.onPaused()
        // Stores only the mark's Int value, or null when none is chosen; the payload initializer
        // turns it back into a Mark.
        savedStateHandle.set(RIDE_REVIEW_MARK_STATE, payloadState.value.rideReviewMark?.value)
    }

    fun getEvents(): SingleLiveEvent<RentInvoiceViewCommand> {
        return events
    }

    override fun getButtonsUiData(): List<Any> {
        return uiDataMapper.createActionButtons(payloadState.value.screenState)
    }

    override fun getContentUiData(): List<Any> {
        return with(payloadState.value) {
            uiDataMapper.createInvoiceItems(
                dataState = screenState,
                rentId = params.rentId,
                rideReviewMark = rideReviewMark,
                codeCopied = codeCopied,
                mapRoute = mapRouteData,
                isPromoBannerScrollEnabled = isPromoBannerScrollEnabled,
            )
        }
    }

    override fun getHeaderData(): BottomSheetHeaderData {
        return uiDataMapper.createBottomSheetHeader(payloadState.value.screenState)
    }

    /**
     * Returns Full only while a Data state has updating set, as during a reload over existing
     * data; Loading and Error both map to None because the cast yields null and orFalse turns that
     * into false.
     */
    override fun getLoadingState(): SheetLoadingState {
        return (payloadState.value.screenState as? ScreenState.Data<*>)
            ?.updating
            .orFalse()
            .let { if (it) SheetLoadingState.Full else SheetLoadingState.None }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // generateRoutePreview acts only when the route is in LoadedData with routeInfo and
        // parameters, so resuming in any other state emits nothing.
        generateRoutePreview()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // Undoes a preview that was started but not delivered, returning it to LoadedData so the
        // next onResume can request it again.
        cancelRoutePreview()
    }

    /**
     * Parameters come from the view and are stored before the preview attempt, because
     * generateRoutePreview returns early while parameters are null.
     */
    fun updateMapPreviewParameters(parameters: MapPreviewImageParameters) {
        updateMapRouteData {
            it.withMapParameters(parameters)
        }
        updateState()
        generateRoutePreview()
    }

    /**
     * setLoadingState runs first so data already shown stays visible with updating set; load
     * failures go to handleDataLoadError.
     */
    override fun onContentReset() {
        with(payloadState) {
            setLoadingState()
            launchWithStrategy(viewModelScope, {
                val data = withContext(dispatchersProvider.default) {
                    invoiceInteractor.loadPromo(params.rentId)
                }
                setInvoiceData(data)
                if (data.shouldLoadMap) {
                    // Map data is rebuilt from scratch on each reset, so any earlier route,
                    // parameters and preview bitmap are dropped before loadRoute runs.
                    value = value.copy(
                        mapRouteData = MapRouteData(
                            rentId = params.rentId,
                            state = MapRouteUiState.LoadingData,
                        )
                    )
                    loadRoute()
                }
            }, ::handleDataLoadError)
        }
    }

    /**
     * Saves the bitmap the view rendered and marks the preview as PreviewGenerated; a result that
     * arrives with no map data is ignored by updateMapRouteData.
     */
    fun onRoutePreviewResult(result: RoutePreviewResult) {
        updateMapRouteData {
            it.withRoutePreviewResult(result)
        }
        updateState()
    }

    override fun onAttached() {
        super.onAttached()

        // A sheet whose load ended in Error is closed as soon as it is attached again.
        if (payloadState.value.screenState is ScreenState.Error<*>) {
            close()
        }
    }

    fun onFinishRequested() {
        finishWithFeedback()
    }

    /**
     * Deeplinks close the sheet unless shouldDismiss is explicitly false, since null counts as
     * true; Details only disables banner scrolling. Both still go on to dispatchAction below.
     */
    override fun onItemClick(data: ClickData) {
        val clickPayload = data.payload
        if (clickPayload is UiBlockAction.Deeplink) {
            if (data.shouldDismiss.orTrue()) {
                close()
            }
        } else if (clickPayload is UiBlockAction.Details) {
            resetLoadingState()
        }

        // Copy actions go to processActionCopyPromoCode. Anything the processor leaves unhandled
        // is matched against the branches below in order and the first match wins. Keys come from
        // resolveActionKey, but the mark and Ok checks test the original click payload.
        commonActionProcessor.dispatchAction(
            actionData = data,
            onCopyAction = { processActionCopyPromoCode(it) },
            onUnhandledAction = { progressPayload ->
                val actionKey = commonActionProcessor.resolveActionKey(data)
                if (actionKey == FORGOTTEN_ACTION_KEY && progressPayload is ForgottenUiBlock) {
                    processForgottenAction(forgottenPayload = progressPayload)
                } else if (actionKey == uiDataMapper.closeActionId) {
                    close()
                } else if (actionKey == uiDataMapper.shareActionId) {
                    // A click payload that is not a String becomes null here, and showShare then
                    // formats an empty code.
                    showShare(clickPayload as? String)
                } else if (actionKey == MAP_OPEN) {
                    openRouteMap()
                } else if (actionKey == MAP_RETRY_LOAD_ACTION_KEY) {
                    retryRouteLoad()
                } else if (clickPayload is RideReviewCardData.Mark) {
                    onReviewMarkSelected(clickPayload)
                } else if (clickPayload is UiBlockAction.Ok
                    && actionKey == RIDE_DETAILS_KEY_VALUE
                ) {
                    openTripInfo()
                }
            },
        )
    }

    /**
     * If the route is already loaded, only the preview failed, so the stored parameters are
     * re-applied to retry it; with no parameters nothing happens. Without a route, the map returns
     * to LoadingData and the route is fetched again.
     */
    private fun retryRouteLoad() {
        val data = payloadState.value.mapRouteData
        val routeData = data?.routeInfo
        val parameters = data?.parameters

        if (routeData != null) {
            parameters?.let { updateMapPreviewParameters(it) }
        } else {
            updateMapRouteData {
                it.withLoadingState()
            }
            updateState()
            loadRoute()
        }
    }

    private fun MapRouteData.withLoadingState(): MapRouteData {
        return copy(
            state = MapRouteUiState.LoadingData,
        )
    }

    /**
     * The mark is stored and rendered before navigating, so it survives on pause;
     * observeFeedbackRateAction clears it if the feedback screen reports Canceled.
     */
    private fun onReviewMarkSelected(markPayload: RideReviewCardData.Mark) {
        payloadState.value = payloadState.value.copy(rideReviewMark = markPayload)
        updateState()
        resetLoadingState()
        val feedbackParams = FeedbackRateRentStartParams(
            source = FeedbackRateRentScreenType.INVOICE,
            rentId = params.rentId,
            rating = markPayload.value,
        )
        coordinator.navigate(RentInvoicePath.FeedbackRateRent(feedbackParams))
    }

    private fun openTripInfo() {
        val detailsParams = RideDetailsStartParams(params.rentId, "")
        coordinator.navigate(RentInvoicePath.TripInfo(detailsParams))
    }

    /**
     * The analytics event is sent before the share command; a null code is passed to
     * formatCodeTitle as an empty string.
     */
    private fun showShare(promoCode: String?) {
        analyticsSender.sendPromocodeShared()
        events.setValue(
            RentInvoiceViewCommand.ShowShare(
                text = uiDataMapper.formatCodeTitle(promoCode.orEmpty()),
            )
        )
    }

    /**
     * Applies the code off the main thread and shows a toast only when the interactor returns a
     * model; failures are only logged at debug level and the user sees nothing.
     */
    private fun sendCarFeedback(promoCode: String) {
        launchWithStrategy(viewModelScope, {
            val promoDesctiptionModel = withContext(dispatchersProvider.default) {
                invoiceInteractor.applyPromoCode(promoCode)
            }
            promoDesctiptionModel?.let {
                val toastData = uiDataMapper.createToast(promoDesctiptionModel)
                toastManager.show(toastData)
            }
        }, {
            Timber.d(it)
        })
    }

    /**
     * Only a PreviewGenerating state is rolled back; every other state is left as it is.
     */
    private fun cancelRoutePreview() {
        if (payloadState.value.mapRouteData?.state != MapRouteUiState.PreviewGenerating) {
            return
        }
        updateMapRouteData {
            it.toLoadedRoute()
        }
        updateState()
    }

    private fun MapRouteData.toLoadedRoute(): MapRouteData {
        return copy(state = MapRouteUiState.LoadedData)
    }

    /**
     * Does nothing while mapRouteData is null; the return exits this inline function. It does not
     * call updateState, so each caller must do that itself.
     */
    private inline fun updateMapRouteData(
        crossinline transformValue: (mapRouteData: MapRouteData) -> MapRouteData,
    ) {
        with(payloadState.value) {
            val data = mapRouteData ?: return
            payloadState.value = copy(
                mapRouteData = transformValue(data),
            )
        }
    }

    /**
     * The chain yields a preview only when map data, parameters and routeInfo exist and the state
     * is LoadedData. The state becomes PreviewGenerating before the preview is built, so a second
     * call, for example on resume, returns null until the result arrives or onStop rolls it back.
     * The parameters get the rentId as their id.
     */
    private fun generateRoutePreview() {
        val preview = with(payloadState.value) {
            val data = mapRouteData ?: return@with null
            val parameters = data.parameters ?: return@with null
            mapRouteData
                ?.takeIf { it.state == MapRouteUiState.LoadedData }
                ?.let { data ->
                    data.routeInfo?.let { rideRouteData ->
                        val mapParameters = parameters.copy(id = data.rentId)
                        updateMapRouteData { it.toPreviewGenerating(mapParameters) }
                        routeMapOptionsMapper.createPreview(data.rentId, rideRouteData, mapParameters)
                    }
                }
        }

        // The state update and the command are sent only when a preview was built; otherwise the
        // payload is unchanged.
        if (preview != null) {
            updateState()
            events.setValue(RentInvoiceViewCommand.GenerateRoutePreview(preview))
        }
    }

    private fun MapRouteData.toPreviewGenerating(
        parameters: MapPreviewImageParameters,
    ): MapRouteData {
        return copy(
            state = MapRouteUiState.PreviewGenerating,
            parameters = parameters,
        )
    }

    private fun MapRouteData.withMapParameters(
        parameters: MapPreviewImageParameters,
    ): MapRouteData {
        return copy(parameters = parameters)
    }

    private fun MapRouteData.withRoutePreviewResult(
        result: RoutePreviewResult,
    ): MapRouteData {
        return copy(
            state = MapRouteUiState.PreviewGenerated,
            routePreview = result.bitmap,
        )
    }

    /**
     * Only turns off promo banner scrolling; setDialogShown turns it back on when the dialog is
     * dismissed or an overlay screen returns a result.
     */
    private fun resetLoadingState() {
        with(payloadState) {
            value = value.copy(isPromoBannerScrollEnabled = false)
            updateState()
        }
    }

    private fun setDialogShown() {
        with(payloadState) {
            value = value.copy(isPromoBannerScrollEnabled = true)
            updateState()
        }
    }

    /**
     * A feedback trigger is published only for CancelInspection and CancelBooking; every reason
     * still finishes the flow.
     */
    private fun finishWithFeedback() {
        when (params.reason) {
            is RentInvoiceReason.CancelInspection,
            is RentInvoiceReason.CancelBooking -> {
                feedbackTriggerPublisher.publishTrigger(RentFeedbackTrigger(params.rentId))
            }
            else -> {
            }
        }

        coordinator.navigate(RentInvoicePath.Finish)
    }

    /**
     * With data on screen, a failed reload keeps that data and only clears updating, so no error
     * is shown. With nothing loaded, the state becomes Error and a retryable error is sent, for
     * example a first load failing while still in Loading.
     */
    private fun handleDataLoadError(err: Throwable) = with(payloadState) {
        Timber.e(err)
        value = value.copy(
            screenState = (value.screenState as? ScreenState.Data<RentInvoiceData>)
                ?.copy(updating = false)
                ?: ScreenState.Error(err)
        )
        updateState()

        if (value.screenState is ScreenState.Error<*>) {
            commandFlow.tryEmit(
                DeliSheetViewCommand.ShowError(
                    uiError = errorMapper.toUiError(err, retryable = true),
                    onActionClick = { handleErrorAction(it) },
                )
            )
        }
    }

    /**
     * Only an action id that runIfRetry accepts triggers a reload; null is ignored.
     */
    private fun handleErrorAction(id: String?) {
        id?.runIfRetry {
            retryLoadData()
        }
    }

    private fun retryLoadData() {
        onContentReset()
    }

    /**
     * Keeps existing data and marks it as updating; from Loading or Error it falls back to a fresh
     * Loading state.
     */
    private fun setLoadingState() {
        with(payloadState) {
            value = value.copy(
                screenState = (value.screenState as? ScreenState.Data<RentInvoiceData>)
                    ?.copy(updating = true)
                    ?: ScreenState.Loading()
            )
            updateState()
        }
    }

    /**
     * Replaces whatever screen state was there, including Error, with the new data.
     */
    private fun setInvoiceData(data: RentInvoiceData) = with(payloadState) {
        value = value.copy(screenState = ScreenState.Data(data))
        updateState()
    }

    /**
     * Loads data only to build the feedback dialog. Banner scrolling is off while the dialog is
     * open and turns on again on dismiss. A click sends its Ok params only when they are
     * non-empty; load failures are only logged and no dialog appears.
     */
    private fun loadCarFeedbackForm() {
        launchWithStrategy(
            viewModelScope,
            block = {
                val promoResponse = withContext(dispatchersProvider.default) {
                    invoiceInteractor.loadInvoice(params.rentId)
                }
                val feedbackData = uiDataMapper.createFeedbackDialog(promoResponse)

                resetLoadingState()
                events.setValue(
                    RentInvoiceViewCommand.ShowDialog(
                        uiData = feedbackData,
                        onClick = { clickData ->
                            (clickData.payload as? UiBlockAction.Ok)?.params
                                ?.takeIf { it.isNotEmpty() }
                                ?.let { sendCarFeedback(it) }
                        },
                        // Not an alert in safe mode: the form can be dismissed.
                        cancelable = true,
                        onDismiss = { setDialogShown() },
                    ),
                )
            },
            onError = {
                Timber.d(it)
            }
        )
    }

    /**
     * On success the route is stored as LoadedData and a preview is attempted at once. On failure
     * the map shows Error only when no route is already stored, so an earlier route stays usable;
     * updateState runs in both cases.
     */
    private fun loadRoute() {
        launchWithStrategy(
            viewModelScope,
            block = {
                val routeData = withContext(dispatchersProvider.default) {
                    rideRouteInteractor.getRoutePath(params.rentId)
                }
                updateMapRouteData {
                    it.copy(
                        state = MapRouteUiState.LoadedData,
                        routeInfo = routeData,
                    )
                }
                updateState()
                generateRoutePreview()
            },
            onError = {
                if (payloadState.value.mapRouteData?.routeInfo == null) {
                    updateMapRouteData {
                        it.copy(state = MapRouteUiState.Error)
                    }
                }
                updateState()
            }
        )
    }

    /**
     * Canceled clears the chosen mark. SuccessSent removes every RateUiBlock from the loaded
     * blocks and leaves non-Data states untouched. Errors in the flow are ignored and collection
     * lasts for viewModelScope.
     */
    private fun observeFeedbackRateAction() = with(feedbackActionsObserver) {
        actions
            .onEach {
                if (it == FeedbackRateAction.Canceled) {
                    payloadState.value = payloadState.value.copy(rideReviewMark = null)
                    updateState()
                } else if (it is FeedbackRateAction.SuccessSent) {
                    with(payloadState) {
                        val currentState = value
                        val screenState = when (val state = currentState.screenState) {
                            is ScreenState.Data<*> -> {
                                // Assumes a Data state always carries RentInvoiceData; any other
                                // payload would throw ClassCastException here.
                                val invoiceData = state.data as RentInvoiceData
                                val filteredBlocks = invoiceData.blocks.filterNot { ui -> ui is RateUiBlock }
                                @Suppress("UNCHECKED_CAST")
                                (state as ScreenState.Data<RentInvoiceData>)
                                    .copy(data = invoiceData.copy(blocks = filteredBlocks))
                            }

                            else -> currentState.screenState
                        }
                        value = currentState.copy(screenState = screenState)
                    }
                    updateState()
                }
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    /**
     * Only successful sends are handled, and each one reloads the whole content through
     * onContentReset.
     */
    private fun observeForgottenSendResult() {
        forgottenSendResultObserver.results
            .filter { it is ForgottenSendResult.Success }
            .onEach {
                onContentReset()
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    /**
     * Any overlay result, whatever its value, turns promo banner scrolling back on.
     */
    private fun observeOverlayScreenResult() {
        overlayScreenResultHelper.resultFlow
            .onEach { setDialogShown() }
            .launchIn(viewModelScope)
    }

    /**
     * Copies the code to the clipboard, with null copied as an empty string, and shows the copied
     * state. A ticker made with TICKER_DURATION resets codeCopied each time it emits; every copy
     * starts its own collection in viewModelScope.
     */
    private fun processActionCopyPromoCode(content: String?) {
        analyticsSender.sendPromocodeCopied()

        resourceManager.putToClipboard(content.orEmpty())

        payloadState.value = payloadState.value.copy(codeCopied = true)
        updateState()

        tickerProvider.getTicker(TICKER_DURATION)
            .onEach {
                payloadState.value = payloadState.value.copy(codeCopied = false)
                updateState()
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    /**
     * A null payload does nothing; onItemClick passes only a ForgottenUiBlock. Banner scrolling is
     * disabled and analytics sent before navigating with the rent as the source.
     */
    private fun processForgottenAction(forgottenPayload: ForgottenUiBlock?) = with(payloadState) {
        if (forgottenPayload != null) {
            resetLoadingState()
            analyticsSender.sendForgottenThings()
            coordinator.navigate(
                RentInvoicePath.Forgotten(
                    ForgottenRootStartParams(
                        wasSent = forgottenPayload.wasSent,
                        forgottenStartParams = ForgottenStartParams(
                            source = ForgottenSource.Invoice(params.rentId),
                            navigationPayload = forgottenPayload.navigationPayload,
                        )
                    )
                )
            )
        }
    }

    /**
     * Navigates only when both the loaded route path and the Data state's route block exist;
     * otherwise the click is silently dropped.
     */
    private fun openRouteMap() {
        val routeData = payloadState.value.mapRouteData?.routeInfo ?: return
        @Suppress("UNCHECKED_CAST")
        val routeBlock = (payloadState.value.screenState as? ScreenState.Data<RentInvoiceData>)
            ?.data
            ?.route
            ?: return

        coordinator.navigate(
            RentInvoicePath.Route(
                RideRouteStartParams(
                    rentId = params.rentId,
                    source = RideRouteStartSource.INVOICE,
                    rideRoutePath = routeData,
                    routeParamsDate = routeBlock.params,
                )
            )
        )
    }

    /**
     * These keys are compared with resolveActionKey results in onItemClick's unhandled-action
     * branch.
     */
    private companion object {
        const val FORGOTTEN_ACTION_KEY: String = "forgotten"
        const val MAP_OPEN: String = "map_open"
        const val MAP_RETRY_LOAD_ACTION_KEY: String = "map_retry_load_route"
        const val RIDE_DETAILS_KEY_VALUE: String = "rentDetails"

        private const val TICKER_DURATION = 3_000L
        /**
         * SavedStateHandle key that onPaused writes and the payload initializer reads.
         */
        private const val RIDE_REVIEW_MARK_STATE = "bundle_review_mark"
    }
}
