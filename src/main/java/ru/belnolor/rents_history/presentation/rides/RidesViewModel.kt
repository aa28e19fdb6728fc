/*
 * Shows the paged ride history, with a route map preview for each ride and in-app payment of
 * unpaid rides. Every change goes first into the private payload flow and is then turned into the
 * public view state by publishViewState. Ride pages come from the rides interactor and route paths
 * from the route interactor, and route previews are produced by the screen through a command, with
 * the results coming back via onRoutePreviewResult. Tab selection, payment overlay events and
 * payment results can each trigger a reload from the first page. onInit starts the first load and
 * the payment result subscription, and onStop/onResume pause and resume preview generation.
 */
package ru.belnolor.rents_history.presentation.rides

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createMutableStateFlow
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
import ru.belnolor.rents_history.data.interactor.RidesInteractor
import ru.belnolor.rents_history.domain.entity.PayInfo
import ru.belnolor.rents_history.domain.entity.RideItem
import ru.belnolor.rents_history.domain.interactor.tabs.RentsSelectedTabsObserver
import ru.belnolor.rents_history.domain.interactor.unpaid.RentsUnpaidDataPublisher
import ru.belnolor.rents_history.navigation.NavigationMapper
import ru.belnolor.rents_history.navigation.RentsHistoryPath
import ru.belnolor.rents_history.presentation.common.RentsHistoryActionProcessor
import ru.belnolor.rents_history.presentation.rides.mapper.RidesUiDataMapper
import ru.belnolor.rents_history_api.data.RideRouteInteractor
import ru.belnolor.ride_route_ui.domain.entity.RoutePreviewResult
import ru.belnolor.ride_route_ui.presentation.common.data.MapRouteData
import ru.belnolor.ride_route_ui.presentation.common.data.MapRouteUiState
import ru.belnolor.ride_route_ui.presentation.common.mapper.RideRouteMapOptionsMapper
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.extensions.orFalse

/**
 * The openInvoiceFromTrips flag decides which screen a ride click opens.
 */
internal class RidesViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val dispatchersProvider: DispatchersProvider,
    private val coordinator: Coordinator<RentsHistoryPath>,
    private val ridesInteractor: RidesInteractor,
    private val rideRouteInteractor: RideRouteInteractor,
    private val rentsUnpaidDataPublisher: RentsUnpaidDataPublisher,
    private val rentsSelectedTabsObserver: RentsSelectedTabsObserver,
    private val ridesUiDataMapper: RidesUiDataMapper,
    private val rideRouteMapOptionsMapper: RideRouteMapOptionsMapper,
    private val navigationMapper: NavigationMapper,
    private val rentsHistoryActionProcessor: RentsHistoryActionProcessor,
    private val debtsUnpaidPayResultObserver: DebtsUnpaidPayResultObserver,
    private val openInvoiceFromTrips: Boolean,
    private val paymentOverlayPublisher: PaymentOverlayPublisher,
    private val paymentOverlayObserver: PaymentOverlayObserver,
    private val toastManager: ToastManager,
) : BaseViewModel(coroutineRunner) {

    /**
     * Holds the internal screen state. Its mapRoutes map is edited in place by updateRoute, so
     * changes to routes do not replace the flow value and must be followed by publishViewState.
     */
    private val payloadFlow = createStateFlow(
        RidesViewPayload(
            rideItems = emptyList(),
            mapRoutes = mutableMapOf(),
            lockLoading = false,
            pageLoading = false,
            error = false,
            needReload = false,
            nextPageLink = null,
            currentPayRideId = null,
            paymentLoader = false,
        )
    )
    /**
     * One-shot commands to the screen; used here only to ask for route preview bitmaps.
     */
    val commands: SingleLiveEvent<RidesViewCommand> = createEventLiveData()
    /**
     * Starts from the empty payload, so the first state has no items, no loader, no error and is
     * not scrollable.
     */
    val viewState: MutableStateFlow<RidesViewState> = createMutableStateFlow(

        RidesViewState(
            uiItems = buildItems(),
            lockLoader = payloadFlow.value.lockLoading,
            errorLoading = payloadFlow.value.error,
            scrollable = hasItems(),
        )
    )

    /**
     * Subscriptions to the tab and the overlay start at construction, while the first load waits
     * for onInit.
     */
    init {
        listenSelectedTab()
        observePaymentOverlay()
    }

    /**
     * hasNextPage is true only when the next page link is neither null nor empty, so the mapper
     * can show a page loader or a retry item at the end of the list.
     */
    private fun buildItems() = payloadFlow.value.let { payload ->
        ridesUiDataMapper.createItems(
            rideItems = payload.rideItems,
            mapRoutes = payload.mapRoutes,
            loading = payload.lockLoading,
            error = payload.error,
            hasNextPage = !payload.nextPageLink.isNullOrEmpty(),
            currentPayRideId = payload.currentPayRideId,
            paymentLoader = payload.paymentLoader,
        )
    }

    private fun hasItems() = payloadFlow.value.rideItems.isNotEmpty()

    /**
     * Reloads the rides only when this tab is shown again after a load failed while another tab
     * was active, which is when loadData sets needReload.
     */
    private fun listenSelectedTab() {
        rentsSelectedTabsObserver.observeSelectedTab()
            .onEach { tab ->
                val isCurrentTab = tab == "id_tab_rides"
                // Switching to this tab with needReload false does nothing, so the already loaded
                // list is kept.
                if (!isCurrentTab || !payloadFlow.value.needReload) return@onEach

                // Clearing nextPageLink makes loadData treat the request as a first page and
                // replace the list instead of appending to it.
                payloadFlow.value = payloadFlow.value.copy(
                    rideItems = emptyList(),
                    lockLoading = true,
                    pageLoading = false,
                    error = false,
                    needReload = false,
                    nextPageLink = null,
                )
                publishViewState()
                loadData()
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    /**
     * Loads either the first page or the next page. The choice depends on nextPageLink at the
     * moment the response arrives: null replaces the list, otherwise the new items are appended.
     */
    private fun loadData() {
        viewModelScope.launchWithStrategy(
            {
                // The link is read again after the request, so a caller that clears nextPageLink
                // before calling gets a full replacement.
                val response = withContext(dispatchersProvider.default) {
                    ridesInteractor.getRidesData(payloadFlow.value.nextPageLink)
                }
                val items = if (payloadFlow.value.nextPageLink == null) {
                    response.items
                } else {
                    payloadFlow.value.rideItems + response.items
                }
                payloadFlow.value = payloadFlow.value.copy(
                    rideItems = items,
                    lockLoading = false,
                    pageLoading = false,
                    error = false,
                    nextPageLink = response.links?.next,
                )
                // The unpaid rides from each response are published to the shared rents history
                // state, for the first page and for every later page.
                rentsUnpaidDataPublisher.publishUnpaidRides(response.unpaid)
                publishViewState()
                loadRoutesForItems()
            },
            { t ->
                if (rentsSelectedTabsObserver.get() != "id_tab_rides") {
                    // The load failed while another tab is visible, so no error is shown and
                    // needReload makes listenSelectedTab retry when this tab is selected.
                    payloadFlow.value = payloadFlow.value.copy(
                        lockLoading = false,
                        pageLoading = false,
                        error = false,
                        needReload = true,
                    )
                    publishViewState()
                    return@launchWithStrategy
                }

                // The error flag reaches the view as a full-screen error only when the list is
                // empty, as computed in publishViewState.
                payloadFlow.value = payloadFlow.value.copy(
                    lockLoading = false,
                    pageLoading = false,
                    error = true,
                    needReload = false,
                )
                publishViewState()
                // With items already on screen, for example a failed second page after 20 loaded
                // rides, the failure is reported as a toast instead.
                if (payloadFlow.value.rideItems.isNotEmpty()) {
                    toastManager.show(ridesUiDataMapper.createToast())
                }
            }
        )
    }

    /**
     * Fetches route paths one id at a time on the default dispatcher and marks each as loaded as
     * soon as it arrives.
     */
    private fun loadRoutes(ids: List<String>) {
        viewModelScope.launchWithStrategy(
            {
                // The whole loop shares a single error handler, so one failed request stops the
                // rest of the list.
                ids.forEach { id ->
                    val routeInfo = withContext(dispatchersProvider.default) {
                        rideRouteInteractor.getRoutePath(id)
                    }
                    updateRoute(id) { route ->
                        route.copy(
                            state = MapRouteUiState.LoadedData,
                            routeInfo = routeInfo,
                        )
                    }
                }
                publishViewState()
                requestRoutePreviews()
            },
            {
                // Only routes that still have no route info are marked Error. For ids [a, b, c]
                // where b fails, a stays loaded and b and c become Error.
                ids.forEach { id ->
                    if (payloadFlow.value.mapRoutes[id]?.routeInfo == null) {
                        updateRoute(id) { route ->
                            route.copy(state = MapRouteUiState.Error)
                        }
                    }
                }
                publishViewState()
            }
        )
    }

    /**
     * A payment overlay event for rides reloads the list from the first page so that paid rides
     * update.
     */
    private fun observePaymentOverlay() {
        paymentOverlayObserver.observe()
            .filter { it == RentsHistoryEntityType.RIDE }
            .onEach {
                payloadFlow.value = payloadFlow.value.copy(
                    lockLoading = true,
                    nextPageLink = null,
                )
                publishViewState()
                loadData()
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    /**
     * Tracks payment progress for rides. It is subscribed in onInit, and results with a null
     * entityId are dropped.
     */
    private fun observePaymentResult() {
        debtsUnpaidPayResultObserver.observePayResult()
            .filter { it.entityId != null }
            .onEach { payResultState ->
                val item = payloadFlow.value.rideItems.find { it.rentId == payResultState.entityId }
                // True when any loaded ride carries a notification badge, which is the case the
                // comment below handles.
                val isNotificationRide = payloadFlow.value.rideItems.any { ride ->
                    ride.extra?.badgeNotification != null
                }
                val isSuccess = payResultState is PayResultState.Success

                // Если успешная оплата была по нотификации и в ленте поездок нет этой
                // поездки, то тоже запрашиваем список поездок, чтобы поездка появилась
                if (isSuccess && item == null && isNotificationRide) {
                    payloadFlow.value = payloadFlow.value.copy(
                        lockLoading = true,
                        nextPageLink = null,
                        currentPayRideId = null,
                        paymentLoader = false,
                    )
                    publishViewState()
                    loadData()
                    return@onEach
                }

                // For a ride that is in the list, InProgress shows the payment loader on it,
                // Success shows an info toast and reloads, and any other result clears the payment
                // markers.
                when (payResultState) {
                    is PayResultState.InProgress -> {
                        // When the paid ride is not in the list, item is null, so currentPayRideId
                        // is cleared while the loader is still shown.
                        payloadFlow.value = payloadFlow.value.copy(
                            currentPayRideId = item?.rentId,
                            paymentLoader = true,
                        )
                        publishViewState()
                    }
                    is PayResultState.Success -> {
                        toastManager.show(ridesUiDataMapper.createInfoToast())

                        payloadFlow.value = payloadFlow.value.copy(
                            lockLoading = true,
                            nextPageLink = null,
                            currentPayRideId = null,
                            paymentLoader = false,
                        )
                        publishViewState()
                        loadData()
                    }
                    else -> {
                        // Clears both markers, which lets onClick accept PayInfo clicks again.
                        payloadFlow.value = payloadFlow.value.copy(
                            currentPayRideId = null,
                            paymentLoader = false,
                        )
                        publishViewState()
                    }
                }
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    /**
     * Retrying a route with no route info loads the path again. If the path is already loaded and
     * preview parameters are known, only a new preview is requested.
     */
    private fun onRetryLoadRoute(payload: RideItem) {
        val info = payloadFlow.value.mapRoutes[payload.rentId]?.routeInfo
        val parameters = payloadFlow.value.mapRoutes[payload.rentId]?.parameters
        if (info == null) {
            updateRoute(payload.rentId) { route ->
                route.copy(state = MapRouteUiState.LoadingData)
            }
            publishViewState()
            loadRoutes(listOf(payload.rentId))
        } else if (parameters != null) {
            onMapPreviewParameters(parameters)
        }
    }

    /**
     * Opens the rent invoice or the ride info for the clicked ride, depending on
     * openInvoiceFromTrips.
     */
    private fun openRideDetails(payload: RideItem) {
        coordinator.navigate(
            if (openInvoiceFromTrips) {
                navigationMapper.toRentInvoice(payload)
            } else {
                navigationMapper.toRideInfo(payload)
            }
        )
    }

    /**
     * Marks the ride as being paid before navigating, so the list can highlight it during the
     * payment flow.
     */
    private fun pay(payInfo: PayInfo) {
        payloadFlow.value = payloadFlow.value.copy(currentPayRideId = payInfo.entityId)
        publishViewState()

        coordinator.navigate(
            routingObject = RentsHistoryPath.Pay(
                params = PayStartParams(
                    entityType = RentsHistoryEntityType.RIDE,
                    source = PayStartSource.HISTORY,
                    entityId = payInfo.entityId,
                    payFullParams = payInfo.okActionData,
                    payPartsParamsPayload = payInfo.partsPayParamsPayload,
                )
            )
        )
    }

    /**
     * Moves routes whose preview was in progress back to LoadedData, so requestRoutePreviews sends
     * them again on the next resume. Routes without route info are left as they are.
     */
    private fun revertPreviewGenerating() {
        val routes = payloadFlow.value.mapRoutes.values
            .filter { it.state == MapRouteUiState.PreviewGenerating }

        routes.forEach { route ->
            if (route.routeInfo != null) {
                updateRoute(route.rentId) {
                    it.copy(state = MapRouteUiState.LoadedData)
                }
            }
        }
        // Обновляем состояние вью
        publishViewState()
    }

    /**
     * Does nothing when the rent id has no entry, so callers cannot create route entries through
     * it; only loadRoutesForItems adds entries.
     */
    private fun updateRoute(rentId: String, transformValue: (MapRouteData) -> MapRouteData) {
        payloadFlow.value.mapRoutes[rentId]?.let(transformValue)?.let {
            payloadFlow.value.mapRoutes[rentId] = it
        }
    }

    /**
     * errorLoading is true only when loading failed and no rides are loaded. Otherwise errors are
     * shown as toasts or as list items.
     */
    private fun publishViewState() {
        viewState.value = viewState.value.copy(
            uiItems = buildItems(),
            lockLoader = payloadFlow.value.lockLoading,
            errorLoading = payloadFlow.value.error && payloadFlow.value.rideItems.isEmpty(),
            scrollable = hasItems(),
        )
    }

    /**
     * Called as the list nears its end. It is ignored while a page is loading or when there is no
     * next page link, which prevents duplicate page requests.
     */
    fun loadNextPage() {
        if (payloadFlow.value.pageLoading || payloadFlow.value.nextPageLink == null) return
        payloadFlow.value = payloadFlow.value.copy(
            pageLoading = true,
            error = false,
        )
        publishViewState()
        loadData()
    }

    /**
     * Branches are checked in order, and only the first match runs. PayInfo and UiBlockAction
     * payloads are handled regardless of dataId.
     */
    fun onClick(data: ClickData) {
        val payload = data.payload
        when {
            payload is PayInfo -> {
                // A payment already in progress blocks new payment clicks until a result clears
                // paymentLoader.
                if (payloadFlow.value.paymentLoader) return
                rentsHistoryActionProcessor.processPayInfo(
                    payInfo = payload,
                    onStartPayInApp = { pay(payload) },
                    onDoActionOverlay = {
                        paymentOverlayPublisher.show(RentsHistoryEntityType.RIDE)
                    },
                )
            }

            payload is UiBlockAction -> {
                rentsHistoryActionProcessor.performAction(payload)
            }

            // The route retry and ride details branches need a RideItem payload. A matching dataId
            // with another payload type falls through to the retry checks below.
            payload is RideItem && data.dataId == "map_retry_load_route" -> {
                onRetryLoadRoute(payload)
            }

            payload is RideItem && data.dataId == ridesUiDataMapper.openRideDetailsId -> {
                openRideDetails(payload)
            }

            // Retries the page load with the current nextPageLink, so the outcome depends on
            // whether the failed load was a first page or a later one.
            data.dataId == ridesUiDataMapper.retryLoadPageStartId -> {
                payloadFlow.value = payloadFlow.value.copy(
                    lockLoading = true,
                    error = false,
                )
                publishViewState()
                loadData()
            }

            data.dataId == ridesUiDataMapper.retryLoadPageNextId -> {
                payloadFlow.value = payloadFlow.value.copy(
                    pageLoading = true,
                    error = false,
                )
                publishViewState()
                loadData()
            }
        }
    }

    /**
     * Stores the size parameters the screen reported for a ride's map preview. The preview can be
     * requested only after both these and the route info are present.
     */
    fun onMapPreviewParameters(parameters: MapPreviewImageParameters) {
        updateRoute(parameters.id) { route ->
            route.copy(parameters = parameters)
        }

        publishViewState()
        requestRoutePreviews()
    }

    /**
     * Stores a generated preview bitmap and then tries to start the next batch. That batch starts
     * only after no route is still generating.
     */
    fun onRoutePreviewResult(result: RoutePreviewResult) {
        updateRoute(result.id) { route ->
            route.copy(
                state = MapRouteUiState.PreviewGenerated,
                routePreview = result.bitmap,
            )
        }

        publishViewState()
        requestRoutePreviews()
    }

    /**
     * Sends at most one batch of preview requests at a time. A batch holds every route that has
     * route info and parameters but no preview yet.
     */
    private fun requestRoutePreviews() {
        val isRunning = payloadFlow.value.mapRoutes.values.any {
            it.state == MapRouteUiState.PreviewGenerating
        }
        // Any route still generating blocks new requests, so a batch of three routes is followed
        // by another only after all three results arrive.
        if (isRunning) return

        // Routes without parameters stay in LoadedData until onMapPreviewParameters supplies them.
        val routesWaitingPreview = payloadFlow.value.mapRoutes.values.filter {
            it.state == MapRouteUiState.LoadedData && it.parameters != null
        }

        // Each selected route is marked PreviewGenerating while the batch is built, so a repeated
        // call does not request it twice.
        val previews = routesWaitingPreview.mapNotNull { route ->
            route.routeInfo?.let { info ->
                updateRoute(route.rentId) {
                    it.copy(state = MapRouteUiState.PreviewGenerating)
                }

                rideRouteMapOptionsMapper.createPreview(
                    rentId = route.rentId,
                    route = info,
                    parameters = route.parameters!!, // уже проверили в фильтрации
                )
            }
        }

        // The command is sent only when something was queued, so empty calls do not update the
        // state.
        if (previews.isNotEmpty()) {
            publishViewState()
            commands.setValue(RidesViewCommand.GenerateRoutePreviews(previews))
        }
    }

    /**
     * Adds a LoadingData entry for every ride that wants a map and has no route entry yet. Rides
     * already in the map, even ones in Error, are not fetched again on later pages.
     */
    private fun loadRoutesForItems() {
        val ids = payloadFlow.value.rideItems.mapNotNull { item ->
            val needLoad = payloadFlow.value.mapRoutes[item.rentId]?.state == null && item.shouldLoadMap
            if (needLoad) {
                payloadFlow.value.mapRoutes[item.rentId] = MapRouteData(
                    rentId = item.rentId,
                    state = MapRouteUiState.LoadingData,
                )
                item.rentId
            } else {
                null
            }
        }

        // Publishes before loadRoutes so new map items show their loading state. loadRoutes also
        // runs with an empty list, which then only republishes and checks for pending previews.
        publishViewState()
        loadRoutes(ids)
    }

    /**
     * The first page load starts with the full-screen loader. The payment result subscription is
     * started here, not in init.
     */
    override fun onInit() {
        super.onInit()
        payloadFlow.value = payloadFlow.value.copy(lockLoading = true)
        publishViewState()
        loadData()
        observePaymentResult()
    }

    /**
     * Hides any ride payment overlay left from before and resumes previews that onStop reverted.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        paymentOverlayPublisher.hide(RentsHistoryEntityType.RIDE)
        requestRoutePreviews()
    }

    /**
     * Previews in progress are reverted while the screen is stopped, so their results are not
     * awaited.
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        revertPreviewGenerating()
    }
}
