/*
 * Drives a ride details screen. It loads the ride for the rent id in the start params and keeps
 * every mutable screen value in one payload state flow. After each change it rebuilds the view
 * state from that payload through publishViewState. When the details ask for a map, it loads the
 * route and emits a command so the view renders a preview bitmap, which comes back through
 * onRoutePreviewReady. Taps are routed to payment, forgotten-item, rating, route map, clipboard or
 * generic actions. Observers for payment results, rating actions, forgotten reports and payment
 * overlays reload or patch the payload.
 */
package ru.belnolor.rents_history.presentation.ride_details

import ru.belnolor.common.domain.entity.rent_route.MapRouteType.Companion.isPagination
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import java.io.File
import java.util.Date
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.common.data.dto.response.PayloadErrorResponse
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.common.domain.entity.ForgottenUiBlock
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.rent_route.MapRouteType
import ru.belnolor.common.domain.entity.rent_route.RentIncident
import ru.belnolor.common.domain.entity.rent_route.RentsHistoryRouteUiBlock
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createMutableStateFlow
import ru.belnolor.core.viewmodel.extensions.createSharedFlow
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.debt.domain.entity.PayResultState
import ru.belnolor.debt.domain.entity.PayStartSource
import ru.belnolor.debt.domain.entity.RentsHistoryEntityType
import ru.belnolor.debt.domain.interactor.DebtsUnpaidPayResultObserver
import ru.belnolor.debt.navigation.PayStartParams
import ru.belnolor.debt.presentation.common.PaymentOverlayObserver
import ru.belnolor.debt.presentation.common.PaymentOverlayPublisher
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.components.map_preview.MapPreviewImageParameters
import ru.belnolor.design_system.components.page_header.PageHeaderData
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
import ru.belnolor.rents_history.data.interactor.RidesInteractor
import ru.belnolor.rents_history.domain.entity.PayInfo
import ru.belnolor.rents_history.domain.entity.RideDetails
import ru.belnolor.rents_history.navigation.RentsHistoryPath
import ru.belnolor.rents_history.presentation.common.RentsHistoryActionProcessor
import ru.belnolor.rents_history.presentation.ride_details.mapper.RideDetailsUiDataMapper
import ru.belnolor.rents_history_api.data.RideRouteInteractor
import ru.belnolor.rents_history_api.domain.entity.RideRoute
import ru.belnolor.rents_history_api.domain.entity.RideRouteStartSource
import ru.belnolor.rents_history_api.navigation.RideDetailsStartParams
import ru.belnolor.rents_history_api.navigation.RidePreviewIncidentDto
import ru.belnolor.rents_history_api.navigation.RideRouteStartParams
import ru.belnolor.ride_route_ui.domain.entity.RoutePreviewResult
import ru.belnolor.ride_route_ui.presentation.common.data.MapRouteData
import ru.belnolor.ride_route_ui.presentation.common.data.MapRouteUiState
import ru.belnolor.ride_route_ui.presentation.common.mapper.RideRouteMapOptionsMapper
import ru.belnolor.util.android.utils.file_loader.FileLoader
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.orFalse

internal class RideDetailsViewModel(
    override val savedStateHandle: SavedStateHandle,
    private val startParams: RideDetailsStartParams,
    override val coroutineRunner: CoroutineRunner,
    private val uiDataMapper: RideDetailsUiDataMapper,
    private val mapOptionsMapper: RideRouteMapOptionsMapper,
    private val ridesInteractor: RidesInteractor,
    private val rideRouteInteractor: RideRouteInteractor,
    private val feedbackRateActionsObserver: FeedbackRateActionsObserver,
    private val dispatchersProvider: DispatchersProvider,
    private val fileLoader: FileLoader,
    private val errorUiMapper: ErrorUiMapper,
    private val coordinator: Coordinator<RentsHistoryPath>,
    private val debtsUnpaidPayResultObserver: DebtsUnpaidPayResultObserver,
    private val actionProcessor: RentsHistoryActionProcessor,
    private val forgottenSendResultObserver: ForgottenSendResultObserver,
    private val paymentOverlayPublisher: PaymentOverlayPublisher,
    private val paymentOverlayObserver: PaymentOverlayObserver,
    private val resourceManager: ResourceManager,
    private val toastManager: ToastManager,
) : BaseViewModel(coroutineRunner) {

    /**
     * Gives the loaded details only while the screen state is Data, and null during Loading or
     * Error, so every builder that reads it treats a missing or failed load as no details.
     */
    private val rideDetails: RideDetails?
        get() = (payloadFlow.value.screenState as? ScreenState.Data<RideDetails>)?.data

    /**
     * The retry action calls shareOrDownloadFile again, which reuses a cached file path if one was
     * stored, and downloads again otherwise.
     */
    private fun showDownloadError(cause: Throwable, cacheDirPath: String) {
        showError(cause) { shareOrDownloadFile(cacheDirPath) }
    }

    /**
     * Setting fileDownloadInProgress first lets the header show progress and makes
     * shareOrDownloadFile ignore repeated taps. onFinish clears the flag after both success and
     * failure. If fileUrl is null, nothing is loaded or shared, but the flag is still reset. The
     * file name is the title plus ".pdf", so a title of "Ride 42" gives "Ride 42.pdf".
     */
    private fun downloadFile(screenState: ScreenState.Data<RideDetails>, cacheDirPath: String) {
        viewModelScope.launchWithStrategy(
            block = {
                payloadFlow.value = payloadFlow.value.copy(fileDownloadInProgress = true)
                publishViewState()
                val file = screenState
                    .data
                    .fileUrl
                    ?.let {
                        // The loader runs on the default dispatcher. A result that is not a File
                        // becomes null, and then no path is stored and no share command is sent.
                        withContext(dispatchersProvider.default) {
                            fileLoader.load(
                                url = it,
                                fileName = screenState.data.title + ".pdf",
                                cacheDir = cacheDirPath,
                                expectedErrorType = PayloadErrorResponse::class.java,
                            ) as? File
                        }
                    }

                file?.let {
                    // Keeping the absolute path lets later taps share without downloading again,
                    // and lets onCleared delete the file.
                    payloadFlow.value = payloadFlow.value.copy(filePath = it.absolutePath)
                    commandFlow.tryEmit(RideDetailsViewCommand.ShowFileShare(it))
                }
            },
            onError = { showDownloadError(it, cacheDirPath) },
            onFinish = {
                payloadFlow.value = payloadFlow.value.copy(fileDownloadInProgress = false)
                publishViewState()
            }
        )
    }

    /**
     * The toast is shown only when the paid entity is this rent, but the details reload after any
     * successful payment, because other payments can change what this screen shows.
     */
    private fun onPaymentResultId(payResultEntityId: String) {
        if (payResultEntityId == startParams.rentId) {
            with(uiDataMapper) {
                toastManager.show(buildInformationToast())
            }
        }
        loadDetails()
    }

    /**
     * Ignored while a payment or the first load is running. Otherwise it opens the pay screen for
     * a RIDE from DETAILS and passes both the full and the parts payment parameters from the
     * PayInfo.
     */
    private fun startPay(payInfo: PayInfo) {
        if (isBusy()) {
            return
        }
        coordinator.navigate(
            RentsHistoryPath.Pay(
                PayStartParams(
                    entityType = RentsHistoryEntityType.RIDE,
                    source = PayStartSource.DETAILS,
                    entityId = payInfo.entityId,
                    payFullParams = payInfo.okActionData,
                    payPartsParamsPayload = payInfo.partsPayParamsPayload,
                )
            )
        )
    }

    /**
     * Builds start params whose source is this rent as a Trip, then wraps them together with the
     * block's wasSent flag in the root params for the forgotten-item flow.
     */
    private fun openForgotten(forgottenPayload: ForgottenUiBlock) {
        coordinator.navigate(
            ForgottenStartParams(
                source = ForgottenSource.Trip(
                    rentId = startParams.rentId,
                ),
                navigationPayload = forgottenPayload.navigationPayload,
            ).let {
                RentsHistoryPath.Forgotten(
                    params = ForgottenRootStartParams(
                        wasSent = forgottenPayload.wasSent,
                        forgottenStartParams = it,
                    ),
                )
            }
        )
    }

    // region -----PAYLOAD-----
    private val payloadFlow = createStateFlow(
        RideDetailsViewPayload(
            rideReviewMark = savedStateHandle.get<Int>(BUNDLE_RIDE_DETAILS_MARK)?.let(
                RideReviewCardData.Mark::fromValue
            ),
            screenState = ScreenState.Loading()
        )
    )

    /**
     * Saves the selected rating mark so it survives process recreation. The payload initializer
     * reads it back through Mark.fromValue, and a null mark is saved as null.
     */
    override fun onPaused() {
        super.onPaused()

        savedStateHandle[BUNDLE_RIDE_DETAILS_MARK] = payloadFlow.value.rideReviewMark?.value
    }
    // endregion

    // region -----VIEW STATE-----
    val viewStateFlow = createMutableStateFlow(
        RideDetailsViewState(
            uiItems = buildScreenItems(),
            buttonsUiData = buildDetailBlocks(),
            pageHeaderData = buildHeaderData(),
            isEnabledScrollable = hasBlocks(),
            isEnabledLockLoader = payloadFlow.value.isScreenLocked,
        )
    )

    /**
     * Recomputes every derived view field from the current payload. Every payload change must be
     * followed by this call, or the screen keeps showing stale data. The initial view state uses
     * the same builders, so payloadFlow has to be declared above viewStateFlow.
     */
    private fun publishViewState() {
        viewStateFlow.value = viewStateFlow.value.copy(
            uiItems = buildScreenItems(),
            buttonsUiData = buildDetailBlocks(),
            pageHeaderData = buildHeaderData(),
            isEnabledScrollable = hasBlocks(),
            isEnabledLockLoader = payloadFlow.value.isScreenLocked,
        )
    }

    /**
     * The header depends on both the screen state and the download flag, so the download action
     * can show its progress there.
     */
    private fun buildHeaderData(): PageHeaderData {
        return uiDataMapper.buildPageHeader(
            state = payloadFlow.value.screenState,
            fileDownloadInProgress = payloadFlow.value.fileDownloadInProgress,
        )
    }

    /**
     * Scrolling is enabled only when loaded details exist and hold at least one item.
     */
    private fun hasBlocks(): Boolean {
        return rideDetails?.items?.isNotEmpty().orFalse()
    }

    /**
     * isBusy is passed through so the action buttons can show a loading state during a payment or
     * the first load.
     */
    private fun buildDetailBlocks() =
        uiDataMapper.buildBlockItems(
            rideDetails = rideDetails,
            isLoadingState = isBusy()
        )

    /**
     * The rent id and the chosen mark go to the mapper together with the map data, so the rating
     * card and the map item are built from the current payload.
     */
    private fun buildScreenItems() =
        uiDataMapper.buildItems(
            state = payloadFlow.value.screenState,
            mapRoute = payloadFlow.value.mapRouteData,
            rentId = startParams.rentId,
            rideReviewMark = payloadFlow.value.rideReviewMark
        )

    /**
     * True while a payment is in progress or while the screen is in its initial Loading state. A
     * reload of data already shown keeps the Data state and does not count as busy; it locks the
     * screen through isScreenLocked instead.
     */
    private fun isBusy(): Boolean {
        return payloadFlow.value.isLoadingPayment ||
            payloadFlow.value.screenState is ScreenState.Loading<*>
    }
    // endregion

    private fun openFeedbackRate(payload: RideReviewCardData.Mark) {
        // The mark is stored before navigating so the card keeps showing the chosen rating.
        // observeFeedbackRateActions clears it again if the rating is canceled.
        payloadFlow.value = payloadFlow.value.copy(rideReviewMark = payload)
        publishViewState()

        coordinator.navigate(
            RentsHistoryPath.FeedbackRateRent(
                FeedbackRateRentStartParams(
                    source = FeedbackRateRentScreenType.INVOICE,
                    rentId = startParams.rentId,
                    rating = payload.value,
                )
            )
        )
    }

    /**
     * Carries one-off commands to the view: error sheets, file sharing and route preview
     * generation.
     */
    val commandFlow = createSharedFlow<RideDetailsViewCommand>()

    /**
     * The first load shows Loading. Later reloads keep the current data visible and set
     * isScreenLocked instead. For example, on the first call rideDetails is null, so the state
     * becomes Loading and the lock is false. After a payment, the details are present, so Data is
     * kept and the lock becomes true.
     */
    private fun loadDetails() {
        val screenState = if (rideDetails == null) ScreenState.Loading() else payloadFlow.value.screenState

        payloadFlow.value = payloadFlow.value.copy(
            screenState = screenState,
            isScreenLocked = rideDetails != null
        )

        publishViewState()

        viewModelScope.launchWithStrategy(
            block = {
                val details: RideDetails = withContext(dispatchersProvider.default) {
                    // The fetch runs on the default dispatcher, and its success result replaces
                    // the screen state and releases the lock.
                    ridesInteractor.getRideDetails(startParams.rentId)
                }

                payloadFlow.value = payloadFlow.value.copy(
                    screenState = ScreenState.Data(details),
                    isScreenLocked = false
                )

                if (details.shouldLoadMap) {
                    // Map data is recreated in LoadingData before the route loads, because
                    // transformMapData does nothing while mapRouteData is null. Any earlier route
                    // and preview are dropped here.
                    payloadFlow.value = payloadFlow.value.copy(
                        mapRouteData = MapRouteData(
                            rentId = startParams.rentId,
                            state = MapRouteUiState.LoadingData,
                        ),
                    )
                    // loadRoute reads rideDetails, so it must start only after the screen state
                    // has been set to Data just above.
                    loadRoute()
                }

                publishViewState()
            },
            onError = {
                payloadFlow.value = payloadFlow.value.copy(
                    screenState = ScreenState.Error(it),
                    isScreenLocked = false
                )
                publishViewState()
                showError(it) { loadDetails() }
            }
        )
    }

    // region -----Route-----
    private fun loadRoute() {
        // The start date and route type come from the first route block in the loaded details. The
        // date is formatted and sent only when the route type is a pagination type; otherwise
        // dateAt is null. On failure the map is marked Error only if no route is held yet, so an
        // earlier route survives a failed retry.
        viewModelScope.launchWithStrategy(
            block = {
                val date: Date? = rideDetails
                    ?.items?.filterIsInstance<RentsHistoryRouteUiBlock>()?.firstOrNull()
                    ?.params?.startDate

                val routeType: MapRouteType? = rideDetails
                    ?.items?.filterIsInstance<RentsHistoryRouteUiBlock>()?.firstOrNull()
                    ?.params?.routeType

                val formattedDate: String? =
                    date?.takeIf { routeType?.isPagination() == true }?.let(uiDataMapper::formatDate)

                val routeInfo: RideRoute = withContext(dispatchersProvider.default) {
                    // The route request runs on the default dispatcher, and its result moves the
                    // map to LoadedData before a preview is attempted.
                    rideRouteInteractor.getRoutePath(rentId = startParams.rentId, dateAt = formattedDate)
                }

                transformMapData { it.copy(state = MapRouteUiState.LoadedData, routeInfo = routeInfo) }

                publishViewState()
                generateRoutePreview()
            },
            onError = {
                if (payloadFlow.value.mapRouteData?.routeInfo == null) {
                    transformMapData { it.copy(state = MapRouteUiState.Error) }
                }
                publishViewState()
            }
        )
    }

    /**
     * A preview needs both the preview parameters reported by the view and a LoadedData state with
     * route info; if either is missing, it returns without publishing. It is called after the
     * route loads, when parameters arrive and on resume, so whichever of these comes last starts
     * it. Switching to PreviewGenerating makes any further call return early until the preview
     * result arrives or resetPreviewGenerating runs.
     */
    private fun generateRoutePreview() {
        val parameters = payloadFlow.value.mapRouteData?.parameters ?: return
        val rideRoutePreview = payloadFlow.value.mapRouteData
            ?.takeIf { it.state == MapRouteUiState.LoadedData }
            ?.let { mapData ->
                val routeInfo = mapData.routeInfo ?: return@let null
                // The stored parameters are copied with the rent id as their first property before
                // they are used for the preview.
                val previewParameters = parameters.copy(mapData.rentId)
                transformMapData { data ->
                    data.copy(
                        state = MapRouteUiState.PreviewGenerating,
                        parameters = previewParameters
                    )
                }
                // The preview options built here are what the view receives in the
                // GenerateRoutePreview command.
                mapOptionsMapper.createPreview(mapData.rentId, routeInfo, previewParameters)
            }
            ?: return
        publishViewState()
        commandFlow.tryEmit(RideDetailsViewCommand.GenerateRoutePreview(rideRoutePreview))
    }

    /**
     * If the screen stops while a preview is pending, the state goes back to LoadedData, so
     * generateRoutePreview on the next resume starts the preview again.
     */
    private fun resetPreviewGenerating() {
        if (payloadFlow.value.mapRouteData?.state != MapRouteUiState.PreviewGenerating) return
        transformMapData { it.copy(state = MapRouteUiState.LoadedData) }
        publishViewState()
    }

    /**
     * Opens the full route map only when route info has loaded and the details contain a route
     * block. It passes the route, the block's date parameters and the RentIncident entries
     * converted to preview DTOs.
     */
    private fun openRouteMap() {
        val routeInfo = payloadFlow.value.mapRouteData?.routeInfo ?: return

        val rentDetails = (payloadFlow.value.screenState as ScreenState.Data<RideDetails>).data

        val routeBlock = rentDetails.items.filterIsInstance<RentsHistoryRouteUiBlock>().firstOrNull()
            ?: return
        val params = routeBlock.params

        val navParams = RideRouteStartParams(
            rentId = startParams.rentId,
            source = RideRouteStartSource.DETAILS,
            rideRoutePath = routeInfo,
            routeParamsDate = params,
            previewIncidents = rentDetails.incidents.filterIsInstance<RentIncident>().map(::RidePreviewIncidentDto),
        )

        coordinator.navigate(
            RentsHistoryPath.Route(navParams, true)
        )
    }

    /**
     * Does nothing while mapRouteData is null, so route and preview updates only take effect after
     * loadDetails has created map data.
     */
    private fun transformMapData(transformValue: (MapRouteData) -> MapRouteData) {
        val mapRouteData = payloadFlow.value.mapRouteData ?: return
        payloadFlow.value = payloadFlow.value.copy(
            mapRouteData = transformValue(mapRouteData)
        )
    }
    // endregion

    override fun onInit() {
        // Starts the details load and then four observers in viewModelScope. ignoreError is
        // applied to each one, and each stays active as long as that scope.
        super.onInit()
        loadDetails()
        observeFeedbackRateActions()
        observePaymentResults()
        observeForgottenSendResults()
        observePaymentOverlay()
    }

    /**
     * A Canceled action clears the selected mark. A SuccessSent action removes the RateUiBlock
     * items from the loaded details, so the rating card disappears without a reload. If the
     * details are not loaded, the screen state is left unchanged.
     */
    private fun observeFeedbackRateActions() {
        feedbackRateActionsObserver
            .actions
            .onEach { action ->
                if (action == FeedbackRateAction.Canceled) {
                    payloadFlow.value = payloadFlow.value.copy(rideReviewMark = null)
                    publishViewState()
                    return@onEach
                }

                if (action is FeedbackRateAction.SuccessSent) {
                    payloadFlow.value = payloadFlow.value.let {
                        val updatedScreenState = if (it.screenState is ScreenState.Data<*>) {
                            val data = (it.screenState as ScreenState.Data<RideDetails>)
                            data.copy(
                                data = data.data.copy(
                                    items = data.data.items.filterNot { item -> item is RateUiBlock }
                                )
                            )
                        } else {
                            it.screenState
                        }

                        it.copy(screenState = updatedScreenState)
                    }

                    publishViewState()
                }
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    private fun observePaymentResults() {
        debtsUnpaidPayResultObserver
            .observePayResult()
            .onEach { payResultState ->
                val isLoading = payResultState is PayResultState.InProgress
                // The lock and the payment loading flag are set together. While the state is
                // InProgress, both the back and click handlers are ignored, and any other state
                // clears both flags.
                payloadFlow.value = payloadFlow.value.copy(
                    isScreenLocked = isLoading,
                    isLoadingPayment = isLoading,
                )
                publishViewState()

                if (payResultState is PayResultState.Success) {
                    // A missing entity id is turned into a string; the details reload happens
                    // either way, and only a matching id shows the toast.
                    onPaymentResultId(payResultState.entityId.orEmpty())
                }
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }
    /**
     * Only successful reports trigger a reload of the details.
     */
    private fun observeForgottenSendResults() {
        forgottenSendResultObserver.results
            .filter { it is ForgottenSendResult.Success }
            .onEach { loadDetails() }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    /**
     * Only overlay events for RIDE entities reload this screen.
     */
    private fun observePaymentOverlay() {
        paymentOverlayObserver
            .observe()
            .filter { it == RentsHistoryEntityType.RIDE }
            .onEach { loadDetails() }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Hides the payment overlay that onClick may have shown for an external payment action,
        // then retries the route preview in case it was reset on stop.
        paymentOverlayPublisher.hide(RentsHistoryEntityType.RIDE)
        generateRoutePreview()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // Returns a pending preview to LoadedData so it can be regenerated after the screen comes
        // back.
        resetPreviewGenerating()
    }

    // region -----Actions-----
    fun onBackClick() {
        // Back is ignored while a reload or a payment holds the screen lock.
        if (payloadFlow.value.isScreenLocked) return
        navigateUp()
    }

    /**
     * Back from the error view works only while the screen state is Error.
     */
    fun onErrorBackClick() {
        if (payloadFlow.value.screenState is ScreenState.Error<*>) {
            navigateUp()
        }
    }

    /**
     * Errors are always mapped as retryable in the sheet style. The retry callback runs only when
     * the dialog result asks for a retry, as decided by runIfRetry.
     */
    fun showError(error: Throwable, retry: () -> Unit) {
        commandFlow.tryEmit(
            RideDetailsViewCommand.ShowError(
                error = errorUiMapper.toUiError(
                    error = error,
                    retryable = true,
                    forStyle = DialogStyle.Sheet
                ),
                retryAction = { it.runIfRetry { retry() } }
            )
        )
    }

    /**
     * Checks run in order and the first match wins. For example, a PayInfo payload with dataId
     * "copy" starts the payment flow, not the clipboard copy. Every tap is ignored while isBusy is
     * true.
     */
    fun onClick(data: ClickData) {
        if (isBusy()) return
        val payload = data.payload

        if (data.dataId == "forgotten" && payload is ForgottenUiBlock) {
            openForgotten(payload)
            return
        }

        if (data.dataId == MAP_OPEN) {
            openRouteMap()
            return
        }

        if (data.dataId == MAP_RETRY_LOAD_ROUTE) {
            retryRouteLoad()
            return
        }

        if (payload is RideReviewCardData.Mark) {
            openFeedbackRate(payload)
            return
        }

        if (payload is PayInfo) {
            // The action processor either starts the in-app payment through startPay or shows the
            // payment overlay for RIDE, which is hidden again on resume.
            actionProcessor.processPayInfo(
                payInfo = payload,
                onStartPayInApp = { startPay(payload) },
                onDoActionOverlay = { paymentOverlayPublisher.show(RentsHistoryEntityType.RIDE) }
            )
            return
        }

        if (payload is UiBlockAction) {
            actionProcessor.performAction(payload)
            return
        }

        if (data.dataId == "copy") {
            // The copy action expects its payload to be the text to copy.
            resourceManager.putToClipboard(data.payload as String)
        }
    }

    /**
     * Does nothing unless the details are loaded and no download is running. A cached path is
     * shared directly, and otherwise the file is downloaded first.
     */
    fun shareOrDownloadFile(cacheDirPath: String) {
        val storedScreenState = payloadFlow.value.screenState.let {
            if (it !is ScreenState.Data || payloadFlow.value.fileDownloadInProgress) return
            it
        }

        val filePath = payloadFlow.value.filePath

        if (filePath != null) {
            commandFlow.tryEmit(RideDetailsViewCommand.ShowFileShare(File(filePath)))
            return
        }

        downloadFile(storedScreenState, cacheDirPath)
    }

    /**
     * Stores the size parameters measured by the view, then tries to generate the preview if the
     * route has already loaded.
     */
    fun onPreviewParametersReady(parameters: MapPreviewImageParameters) {
        transformMapData { it.copy(parameters = parameters) }
        publishViewState()
        generateRoutePreview()
    }

    /**
     * Stores the rendered bitmap and marks the preview as generated, which ends the
     * PreviewGenerating state set by generateRoutePreview.
     */
    fun onRoutePreviewReady(result: RoutePreviewResult) {
        transformMapData { it.copy(state = MapRouteUiState.PreviewGenerated, routePreview = result.bitmap) }
        publishViewState()
    }

    /**
     * With no route loaded, this reloads the route. With a route, it only regenerates the preview
     * from the stored parameters, and it does nothing if there are none yet.
     */
    private fun retryRouteLoad() {
        val mapRouteData = payloadFlow.value.mapRouteData
        val routeInfo = mapRouteData?.routeInfo
        val parameters = mapRouteData?.parameters

        if (routeInfo == null) {
            transformMapData { it.copy(state = MapRouteUiState.LoadingData) }
            publishViewState()
            loadRoute()
            return
        }

        if (parameters != null) {
            onPreviewParametersReady(parameters)
        }
    }

    private fun navigateUp() {
        coordinator.navigate(RentsHistoryPath.Up)
    }

    override fun onCleared() {
        super.onCleared()

        // Deletes the cached download. runCatching keeps a failed delete from throwing while the
        // ViewModel is cleared.
        payloadFlow.value.filePath?.let {
            runCatching { File(it).deleteRecursively() }
        }
    }
    // endregion

    companion object {
        /**
         * Key used to save and restore the selected rating mark across process recreation.
         */
        private const val BUNDLE_RIDE_DETAILS_MARK = "bundle_ride_details_mark"
        /**
         * Click ids compared with ClickData.dataId in onClick to open the route map or retry
         * loading the route.
         */
        private const val MAP_OPEN = "map_open"
        private const val MAP_RETRY_LOAD_ROUTE = "map_retry_load_route"
    }
}
