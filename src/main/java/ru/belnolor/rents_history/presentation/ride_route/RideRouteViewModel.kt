/*
 * Shows a rental's route and its incidents on a map, one selected date at a time. All changeable
 * screen data lives in one payload state flow, and each loaded route and incident set is cached
 * under the date key built by the UI data mapper. Map work (polylines, markers, camera, padding,
 * buttons, errors) goes to the view as one-shot commands on a shared flow, while the header, date
 * switcher and loader go through live data. A date change cancels running loads, clears the map
 * and runs loadRoute, which chains into loadIncidents and then renderIncidents. The incidents
 * dialog is a separate screen whose selections and close events come back through an observed
 * action stream, and a reload asked for while it is open waits until it reports closing.
 */
package ru.belnolor.rents_history.presentation.ride_route

import ru.belnolor.common.domain.entity.rent_route.MapRouteType.Companion.isPagination
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.analytics.Analytics
import ru.belnolor.common.domain.entity.rent_route.MapRouteType
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.core.viewmodel.extensions.createSharedFlow
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.deli_dgis.data.DGisPolyline
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.map_new.domain.entity.ClickableMapObject
import ru.belnolor.map_new.domain.object_ids.MarkerId
import ru.belnolor.map_new.domain.object_ids.PolylineId
import ru.belnolor.rents_history.data.analytics.RentsHistoryEvents
import ru.belnolor.rents_history.data.interactor.incidents.IncidentInteractor
import ru.belnolor.rents_history.data.interactor.incidents.IncidentsDialogAction
import ru.belnolor.rents_history.data.interactor.incidents.IncidentsDialogActionObserver
import ru.belnolor.rents_history.data.interactor.incidents.IncidentsDialogActionPublisher
import ru.belnolor.rents_history.domain.entity.IncidentData
import ru.belnolor.rents_history.navigation.IncidentsDialogStartParams
import ru.belnolor.rents_history.navigation.RideRoutePath
import ru.belnolor.rents_history.presentation.ride_route.mapper.RideRouteUiDataMapper
import ru.belnolor.rents_history.presentation.ride_route.mapper.incident.dialog.IncidentDialogCommonUIDataMapper
import ru.belnolor.rents_history.presentation.ride_route.mapper.incident.map.IncidentMapCollapsedMarkerUIData
import ru.belnolor.rents_history.presentation.ride_route.mapper.incident.map.IncidentMapExpandedMarkerUIData
import ru.belnolor.rents_history.presentation.ride_route.mapper.incident.map.IncidentMapUiDataMapper
import ru.belnolor.rents_history_api.data.RideRouteInteractor
import ru.belnolor.rents_history_api.domain.entity.RideRoute
import ru.belnolor.rents_history_api.navigation.RideRouteStartParams
import ru.belnolor.ride_route_ui.presentation.common.mapper.RideRouteMapOptionsMapper
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.extensions.orFalse
import timber.log.Timber

/**
 * The start params are the fixed source of the rent id, date range, route type, preview route and
 * preview incidents; every other input comes from the public view calls below or from the
 * incidents dialog stream.
 */
internal class RideRouteViewModel(
    private val startParams: RideRouteStartParams,
    override val coroutineRunner: CoroutineRunner,
    private val coordinator: Coordinator<RideRoutePath>,
    private val dispatchersProvider: DispatchersProvider,
    private val routeInteractor: RideRouteInteractor,
    private val uiDataMapper: RideRouteUiDataMapper,
    private val mapOptionsMapper: RideRouteMapOptionsMapper,
    private val errorUiMapper: ErrorUiMapper,
    private val rentsHistoryEvents: RentsHistoryEvents,
    private val analytics: Analytics,
    private val commonActionProcessor: CommonActionProcessor,
    private val incidentInteractor: IncidentInteractor,
    private val incidentMapUiDataMapper: IncidentMapUiDataMapper,
    private val incidentDialogUiDataMapper: IncidentDialogCommonUIDataMapper,
    private val incidentCollapsedMarkerMapper: IncidentMapCollapsedMarkerUIData,
    private val incidentExpandedMarkerMapper: IncidentMapExpandedMarkerUIData,
    private val incidentsDialogActionPublisher: IncidentsDialogActionPublisher,
    private val incidentsDialogActionObserver: IncidentsDialogActionObserver,
    private val toastManager: ToastManager,
) : BaseViewModel(coroutineRunner) {

    /**
     * These handles are kept only so a date change or a back press can cancel a load in flight;
     * each new load overwrites its handle.
     */
    private var loadRouteJob: Job? = null
    private var loadIncidentsJob: Job? = null

    /**
     * Lazy because its first value needs the mappers and start params; the view state initializer
     * below reads payload.value, which forces it to be created first.
     */
    private val payload: MutableStateFlow<RideRouteViewPayload> by lazy { createPayloadFlow() }

    /**
     * The transparent header is on only for non-paginated route types, and the loader starts
     * hidden.
     */
    private val viewStateLiveData: MutableLiveData<RideRouteViewState> =
        createLiveData(
            RideRouteViewState(
                pageHeaderData = uiDataMapper.buildPageHeader(startParams.routeParamsDate),
                dateSwitcherUiData = uiDataMapper.buildDateSwitcher(payload.value.selectedDate, startParams.routeParamsDate),
                isTransparentHeaderEnabled = !startParams.routeParamsDate.routeType.isPagination(),
                isMapLoaderEnabled = false,
            )
        )
    /**
     * Every command goes out through tryEmit, so whether it waits or is dropped when nothing is
     * collecting depends on the buffer that createSharedFlow sets up.
     */
    private val commandsFlow: MutableSharedFlow<RideRouteViewCommand> = createSharedFlow()

    init {
        // Runs once per view model instance, at construction, not in onInit.
        trackRentDuration()
    }

    override fun onInit() {
        super.onInit()
        // Collection runs in viewModelScope, so dialog actions are handled until the view model is
        // cleared.
        observeIncidentsDialogActions()
    }

    fun getStartParams() = startParams

    fun getCommands(): MutableSharedFlow<RideRouteViewCommand> = commandsFlow

    fun getViewStateLiveData(): MutableLiveData<RideRouteViewState> = viewStateLiveData

    /**
     * Seeds the route cache with the preview route from the start params under the start date's
     * key. The first loadRoute on the start date therefore finds a cached route and makes no route
     * request. The incident cache starts empty, and lastSuccessLoadedDate starts at the start
     * date, which is where a dismissed incident error falls back to.
     */
    private fun createPayloadFlow(): MutableStateFlow<RideRouteViewPayload> {
        val defaultDate = startParams.routeParamsDate.startDate
        val defaultPreview = startParams.rideRoutePath
        return createStateFlow(
            RideRouteViewPayload(
                routesMap = mapOf(
                    uiDataMapper.formatDate(defaultDate) to defaultPreview
                ),
                incidentsMap = emptyMap(),
                route = mapOptionsMapper.createPreview(startParams.rentId, defaultPreview),
                isDataLoading = false,
                selectedDate = defaultDate,
                lastSuccessLoadedDate = defaultDate,
                isIncidentDialogVisible = false,
                isIncidentDialogNeedShow = false
            )
        )
    }

    /**
     * The argument order is top, left, right, bottom, unlike the command's left-first fields, so
     * callers pass named arguments.
     */
    private fun setMapPadding(top: Int, left: Int, right: Int, bottom: Int) {
        val padding = RideRouteViewCommand.SetMapPadding(
            left = left,
            top = top,
            right = right,
            bottom = bottom
        )
        commandsFlow.tryEmit(padding)
    }

    /**
     * Paginated screens leave room under the top inset for the measured page header plus a fixed
     * gap; other screens add only a fixed gap under the top inset.
     */
    private fun computeMapTopPadding(): Int = if (startParams.routeParamsDate.routeType.isPagination()) {
        payload.value.topInsets + payload.value.heightPageHeader + Dimens.dimen80
    } else {
        payload.value.topInsets + Dimens.dimen64
    }
    /**
     * The larger gap is used only when the selected date has at least one cached incident and its
     * route is not flagged empty. A missing route counts as not empty through orFalse, and a
     * missing incident set counts as no incidents.
     */
    private fun computeMapBottomPadding(): Int {
        val incident = getSelectedIncident()
        val route = getSelectedRoute()
        val isEmptyRoute = route?.isEmpty.orFalse()
        val baseBottom =
            if (incident?.items.orEmpty().isNotEmpty() && !isEmptyRoute) {
                Dimens.dimen120
            } else {
                Dimens.dimen20
            }
        return baseBottom + payload.value.bottomInsets
    }

    /**
     * There are three paths. With no preview incidents in the start params, nothing is requested
     * and only the route is drawn. With incidents already cached for the selected date, they are
     * rendered at once. Otherwise a request runs.
     */
    private fun loadIncidents() {
        if (isStartIncidentListEmpty()) {
            showRouteOnMap()
            setLoading(false)
            showToastIfNeeded()
            return
        }

        val incident = getSelectedIncident()
        if (incident != null) {
            setLoading(false)
            renderIncidents(incident)
            return
        }

        setLoading(true)
        // The date and its key are captured before launch, so the result is stored under the date
        // that was asked for even if selectedDate changes while the request runs.
        val date = payload.value.selectedDate
        val key = uiDataMapper.formatDate(date)
        // On success the result is cached, its date becomes lastSuccessLoadedDate, and the
        // incidents are rendered. On error a cancellable sheet is shown: retry reruns this method,
        // and a dismiss with an empty action id goes back to the last date that loaded.
        loadIncidentsJob = viewModelScope.launchWithStrategy(
            block = {
                val incidentData = withContext(dispatchersProvider.default) { incidentInteractor.getIncidentsData(startParams.rentId, key) }
                val oldMap = payload.value.incidentsMap.toMutableMap()
                oldMap[key] = incidentData
                payload.value = payload.value.copy(incidentsMap = oldMap, lastSuccessLoadedDate = date)
                setLoading(false)
                renderIncidents(incidentData)
            },
            onError = { throwable ->
                setLoading(false)
                commandsFlow.tryEmit(
                    RideRouteViewCommand.ShowError(
                        errorUiMapper.toUiError(
                            error = throwable,
                            cancellable = true,
                            forStyle = DialogStyle.Sheet
                        ),
                        onActionClick = { actionId -> actionId.runIfRetry { loadIncidents() } },
                        // Dismissed without a choice: back to the last date that loaded.
                        dismissAction = { clickData ->
                            if (clickData.dataId.isEmpty()) onSelectedDateChanged()
                        }
                    )
                )
            }
        )
    }

    /**
     * The route is loaded before the incidents. A cached route skips the request and goes straight
     * to the preview refresh and the incident load. Otherwise the loader turns on here and is
     * turned off by the incident step. The date key is read inside the coroutine, and on error the
     * current preview is redrawn and retry reruns this whole method.
     */
    private fun loadRoute() {
        if (getSelectedRoute() != null) {
            refreshPreview()
            loadIncidents()
            return
        }
        setLoading(true)
        loadRouteJob = viewModelScope.launchWithStrategy(
            block = {
                val selectedDate = getSelectedDateKey()
                val newRoute = withContext(dispatchersProvider.default) { routeInteractor.getRoutePath(startParams.rentId, selectedDate) }
                val oldMap = payload.value.routesMap.toMutableMap()
                oldMap[selectedDate] = newRoute
                payload.value = payload.value.copy(routesMap = oldMap)
                refreshPreview()
                loadIncidents()
            },
            onError = { throwable ->
                showRouteOnMap()
                setLoading(false)
                commandsFlow.tryEmit(
                    RideRouteViewCommand.ShowError(
                        errorUiMapper.toUiError(
                            error = throwable,
                            cancellable = true,
                            forStyle = DialogStyle.Sheet
                        ),
                        onActionClick = { actionId -> actionId.runIfRetry { loadRoute() } }
                    )
                )
            }
        )
    }

    /**
     * The camera fits payload.route, the preview built by refreshPreview, not the raw cached
     * route.
     */
    private fun moveCameraToPreview() {
        val previewPoints = payload.value.route.points
        val moveCamera = RideRouteViewCommand.MoveCamera(previewPoints)
        commandsFlow.tryEmit(moveCamera)
    }

    /**
     * Errors in the action stream are only logged, and once catch handles one the collection ends.
     */
    private fun observeIncidentsDialogActions() {
        incidentsDialogActionObserver.observe()
            .onEach { dialogAction ->
                when (dialogAction) {
                    is IncidentsDialogAction.SelectDataIncident -> onIncidentSelected(dialogAction)
                    is IncidentsDialogAction.Closed -> onIncidentDialogClosed()
                }
            }
            .catch { Timber.d(it) }
            .launchIn(viewModelScope)
    }

    /**
     * While the dialog is open, a tap is passed on to it as a selection carrying the tapped
     * object's id, or null for the widget tap from handleDateClick. Otherwise, if incidents are
     * cached for the date, the tap opens the dialog and switches the map to expanded markers; if
     * not, nothing happens.
     */
    fun onMapObjectClick(clickable: ClickableMapObject? = null) {
        if (payload.value.isIncidentDialogVisible) {
            val incidentSelectedAction = IncidentsDialogAction.SelectDataIncident(clickable?.id)
            incidentsDialogActionPublisher.publish(incidentSelectedAction)
            return
        }

        val incident = getSelectedIncident() ?: return
        selectIncidentOnMap(clickable)
        val expanded = incidentExpandedMarkerMapper.createMarkers(incident)
        showIncidentMarkers(expanded)
        moveCameraToPreview()
    }

    /**
     * Clears both selected ids and draws expanded markers with nothing highlighted.
     */
    private fun selectIncidentExpanded(incident: IncidentData) {
        payload.value = payload.value.copy(selectedIncidentId = null, selectedGroupId = null)
        val objects = incidentExpandedMarkerMapper.createMarkers(incident)
        showIncidentMarkers(objects)
    }

    /**
     * The visible flag is cleared before isIncidentDialogNeedShow is checked. If reloadAll set
     * that flag while the dialog was open, loadRoute runs now; when incidents are then rendered,
     * the still-set flag makes renderIncidents reopen the dialog. Otherwise collapsed markers come
     * back, but only when no load is running.
     */
    private fun onIncidentDialogClosed() {
        setMapPadding(
            top = computeMapTopPadding(),
            left = Dimens.dimen20,
            right = Dimens.dimen20,
            bottom = computeMapBottomPadding()
        )
        payload.value = payload.value.copy(isIncidentDialogVisible = false)
        if (payload.value.isIncidentDialogNeedShow) {
            loadRoute()
            return
        }
        val incident = getSelectedIncident()
        if (!payload.value.isDataLoading && incident != null) {
            val objects =
                incidentCollapsedMarkerMapper.createMarkers(incident)
            showIncidentMarkers(objects)
            moveCameraToPreview()
        }
    }

    /**
     * The new selection is stored before the markers are built, so the highlighted pair matches
     * the payload.
     */
    private fun showSelectedIncident(newSelectedIncidentId: String?, newSelectedGroupId: String?, incident: IncidentData) {
        payload.value = payload.value.copy(selectedIncidentId = newSelectedIncidentId, selectedGroupId = newSelectedGroupId)
        val objects =
            incidentExpandedMarkerMapper.createMarkers(incident, newSelectedIncidentId, newSelectedGroupId)
        showIncidentMarkers(objects)
    }

    /**
     * The previous and next ids move the date by one day, and the incident widget id acts like a
     * map tap with no object. Any other id is ignored.
     */
    private fun handleDateClick(item: ClickData, payload: Any?) {
        when (item.dataId) {
            uiDataMapper.prevDateId() -> shiftSelectedDate(-1)

            uiDataMapper.nextDateId() -> shiftSelectedDate(1)

            incidentMapUiDataMapper.getWidgetId() -> onMapObjectClick()
        }
    }

    /**
     * Loads for the old date are cancelled before the map is cleared, so a late result cannot draw
     * over it. If the dialog is open, the reload is put off: the flag is set, the app navigates up
     * out of the dialog, and onIncidentDialogClosed then calls loadRoute.
     */
    private fun reloadAll() {
        toastManager.hide()
        cancelLoadingJobs()
        clearRouteState()
        if (payload.value.isIncidentDialogVisible) {
            // The route is reloaded once the dialog reports that it was closed
            payload.value = payload.value.copy(isIncidentDialogNeedShow = true)
            coordinator.navigate(RideRoutePath.Up)
            return
        }
        loadRoute()
    }

    /**
     * Does nothing when the selected date has no cached incidents.
     */
    private fun onIncidentSelected(selectData: IncidentsDialogAction.SelectDataIncident) {
        val incident = getSelectedIncident() ?: return
        val newSelectedIncidentId = selectData.incidentId
        val newSelectedGroupId = selectData.groupId
        val currentIncidentId = payload.value.selectedIncidentId
        val currentGroupId = payload.value.selectedGroupId

        // Picking the pair that is already selected works as a toggle back to the unselected
        // expanded view.
        if (newSelectedIncidentId == currentIncidentId && newSelectedGroupId == currentGroupId) {
            selectIncidentExpanded(incident)
            return
        }

        showSelectedIncident(
            newSelectedIncidentId = newSelectedIncidentId,
            newSelectedGroupId = newSelectedGroupId,
            incident = incident
        )
    }

    /**
     * Padding is set first, with its bottom gap taken from the cached incidents for this date. An
     * empty incident list cancels a pending dialog reopen. Otherwise a pending reopen opens the
     * dialog and draws expanded markers, and the normal case draws collapsed ones.
     */
    private fun renderIncidents(incident: IncidentData) {
        setMapPadding(
            top = computeMapTopPadding(),
            left = Dimens.dimen20,
            right = Dimens.dimen20,
            bottom = computeMapBottomPadding()
        )
        if (incident.items.isEmpty()) {
            payload.value = payload.value.copy(isIncidentDialogNeedShow = false)
        }
        val incidentMarkers =
            if (payload.value.isIncidentDialogNeedShow) {
                selectIncidentOnMap(null)
                incidentExpandedMarkerMapper.createMarkers(incident)
            } else {
                incidentCollapsedMarkerMapper.createMarkers(incident)
            }
        // Drawing order: route polyline and distance markers with a camera move, then view state,
        // incident markers, buttons and finally the toast.
        showRouteOnMap()
        updateViewState()
        showIncidentMarkers(incidentMarkers)
        showButtons()
        showToastIfNeeded()
    }

    /**
     * The parameter named payload hides the payload flow, hence this.payload for the date. The
     * tapped object's id, if any, becomes the preselected incident in the dialog.
     */
    private fun selectIncidentOnMap(payload: ClickableMapObject?) {
        val incident = getSelectedIncident() ?: return
        val incidentTitleRes = incidentDialogUiDataMapper.getTitleRes(startParams.routeParamsDate.routeType)
        openIncidentsDialog(this.payload.value.selectedDate, incident, incidentTitleRes, payload?.id)
        setMapPadding(
            top = computeMapTopPadding(),
            left = Dimens.dimen20,
            right = Dimens.dimen20,
            bottom = incidentTitleRes + Dimens.dimen24
        )
    }

    /**
     * Runs when an incident error sheet is dismissed without a choice: it returns to
     * lastSuccessLoadedDate and reloads. If that date is already selected, nothing happens.
     */
    private fun onSelectedDateChanged() {
        val lastDate = payload.value.lastSuccessLoadedDate
        if (lastDate == payload.value.selectedDate) return
        payload.value = payload.value.copy(selectedDate = lastDate)
        reloadAll()
    }

    /**
     * Empties the route and incident layers and turns the loader off. selectedDate has already
     * changed by now, so the padding is computed from the caches for the new date.
     */
    private fun clearRouteState() {
        setMapPadding(
            top = computeMapTopPadding(),
            left = Dimens.dimen20,
            right = Dimens.dimen20,
            bottom = computeMapBottomPadding()
        )
        showCarRoute()
        showIncidentMarkers(emptyList())
        showButtons()
        setLoading(false)
    }

    /**
     * The buttons depend on the incident set, the date range, the selected date and the loading
     * flag, so they are sent again both after clearing and after rendering.
     */
    private fun showButtons() {
        val incident = getSelectedIncident()
        val buttons = incidentMapUiDataMapper.createButtons(
            incidentData = incident,
            routeParamsDate = startParams.routeParamsDate,
            selectedDate = payload.value.selectedDate,
            isDataLoading = payload.value.isDataLoading
        )
        val viewCommand = RideRouteViewCommand.ShowButton(buttons)
        commandsFlow.tryEmit(viewCommand)
    }

    /**
     * An empty route takes priority over everything. The incidents toast appears only for
     * paginated types when the start params had preview incidents but the selected date has no
     * cached set or an empty one. Example: a paginated rent with preview incidents, switched to a
     * day with an empty incident list and a non-empty route, shows the incidents toast.
     */
    private fun showToastIfNeeded() {
        val incident = getSelectedIncident()
        val route = getSelectedRoute()
        val isEmptyRoute = route?.isEmpty.orFalse()
        val routeType = startParams.routeParamsDate.routeType
        val toast = when {
            isEmptyRoute -> uiDataMapper.buildInformationToast()

            !this.isStartIncidentListEmpty() && routeType.isPagination() -> {
                if (incident?.items.orEmpty().isEmpty()) {
                    incidentMapUiDataMapper.createInformationToast()
                } else {
                    null
                }
            }

            else -> null
        }
        toast?.let { showToast(it) }
    }

    /**
     * Marks the dialog visible and uses up any pending reopen before navigating, so a later
     * renderIncidents draws collapsed markers.
     */
    private fun openIncidentsDialog(selectedDate: Date, incident: IncidentData, maxHeight: Int, selectedIncidentId: String?) {
        payload.value = payload.value.copy(isIncidentDialogVisible = true, isIncidentDialogNeedShow = false)
        val incidentPath = IncidentsDialogStartParams(
            selectedDate = selectedDate,
            incidents = incident,
            mapRouteType = startParams.routeParamsDate.routeType,
            maxHeight = maxHeight,
            selectedIncidentId = selectedIncidentId,
            rentId = startParams.rentId
        )
        coordinator.navigate(RideRoutePath.IncidentsDialog(incidentPath, false))
    }

    /**
     * Each call replaces the whole incident marker layer under one id, and an empty list clears
     * it.
     */
    private fun showIncidentMarkers(incidentMarkers: List<DGisMarkers.Options>) {
        val evt =
            RideRouteViewCommand.ShowMarkers(MarkerId.RENT_ROUTE_INCIDENTS, incidentMarkers)
        commandsFlow.tryEmit(evt)
    }

    /**
     * Skips the copy and the view state push when the flag is unchanged.
     */
    private fun setLoading(loading: Boolean) {
        if (payload.value.isDataLoading == loading) return
        payload.value = payload.value.copy(isDataLoading = loading)
        updateViewState()
    }

    /**
     * Draws whatever preview payload.route holds: after refreshPreview that is the selected date's
     * route, otherwise the one shown before.
     */
    private fun showRouteOnMap() {
        val route = payload.value.route
        commandsFlow.tryEmit(
            RideRouteViewCommand.ShowPolyline(PolylineId.CAR_ROUTE, route.options)
        )
        commandsFlow.tryEmit(
            RideRouteViewCommand.ShowMarkers(MarkerId.CAR_ROUTE_DISTANCE, route.markers)
        )
        moveCameraToPreview()
    }

    /**
     * Hides any current toast before showing the new one.
     */
    private fun showToast(toastUiData: ToastUiData) {
        toastManager.hide()
        toastManager.show(toastUiData)
    }

    /**
     * Copying the current state keeps isTransparentHeaderEnabled at its first value; a null
     * current value stays null.
     */
    private fun updateViewState() {
        val current = viewStateLiveData.value
        viewStateLiveData.value = current?.copy(
            pageHeaderData = uiDataMapper.buildPageHeader(startParams.routeParamsDate),
            dateSwitcherUiData = uiDataMapper.buildDateSwitcher(payload.value.selectedDate, startParams.routeParamsDate),
            isMapLoaderEnabled = payload.value.isDataLoading
        )
    }

    /**
     * The formatted string is the key for both caches and for the requests, so two dates that
     * format the same share one entry.
     */
    private fun getSelectedDateKey(): String {
        return uiDataMapper.formatDate(payload.value.selectedDate)
    }

    private fun getSelectedIncident(): IncidentData? {
        val key = getSelectedDateKey()
        return payload.value.incidentsMap[key]
    }

    private fun getSelectedRoute(): RideRoute? {
        val key = getSelectedDateKey()
        return payload.value.routesMap[key]
    }

    /**
     * Keeps the old preview when nothing is cached for the selected date.
     */
    private fun refreshPreview() {
        val route = getSelectedRoute() ?: return
        val newPreview = mapOptionsMapper.createPreview(startParams.rentId, route)
        payload.value = payload.value.copy(route = newPreview)
    }

    private fun cancelLoadingJobs() {
        loadRouteJob?.cancel()
        loadIncidentsJob?.cancel()
    }

    /**
     * Calendar arithmetic rolls across month and year ends, so shifting the 31st of a 31-day month
     * forward by one gives the 1st of the next month. The time of day is kept.
     */
    private fun shiftSelectedDate(days: Int) {
        val calendar = Calendar.getInstance()
        calendar.time = payload.value.selectedDate
        calendar.add(Calendar.DAY_OF_MONTH, days)
        payload.value = payload.value.copy(selectedDate = calendar.time)
        reloadAll()
    }

    /**
     * Looks only at the start params, not at the selected date; when true, incidents are never
     * requested for any date.
     */
    private fun isStartIncidentListEmpty(): Boolean = startParams.previewIncidents.isEmpty()

    /**
     * Clears the route layer by sending an empty polyline and no distance markers.
     */
    private fun showCarRoute() {
        val options = DGisPolyline.Options.empty()
        commandsFlow.tryEmit(RideRouteViewCommand.ShowPolyline(PolylineId.CAR_ROUTE, options))

        commandsFlow.tryEmit(
            RideRouteViewCommand.ShowMarkers(MarkerId.CAR_ROUTE_DISTANCE, emptyList())
        )
    }

    /**
     * Counts the rent's length in days inclusively: whole days between start and end are rounded
     * down and one is added. A start and end 30 hours apart gives 1 + 1 = 2 days. Non-paginated
     * types send nothing.
     */
    private fun trackRentDuration() {
        val routeParams = startParams.routeParamsDate
        if (!routeParams.routeType.isPagination()) return

        val durationMillis = routeParams.endDate.time - routeParams.startDate.time
        val days = TimeUnit.MILLISECONDS.toDays(durationMillis).toInt()
        val durationInDays = days + 1

        val event = rentsHistoryEvents.rideRouteButtonEvent(durationInDays, startParams.source)
        analytics.track(event)
    }

    /**
     * Loads are cancelled first, so no result is applied after leaving.
     */
    fun onBackClick() {
        cancelLoadingJobs()
        coordinator.navigate(RideRoutePath.Up)
    }

    /**
     * The event carries the formatted date key, not the Date itself.
     */
    fun onDatePickerClick() {
        val selectedDate = payload.value.selectedDate
        val routeParams = startParams.routeParamsDate

        val event = rentsHistoryEvents.routeCalendarEvent(getSelectedDateKey())
        analytics.track(event)

        val command = RideRouteViewCommand.ShowDatePickerDialog(
            uiData = uiDataMapper.buildDatePicker(selectedDate, routeParams)
        )
        commandsFlow.tryEmit(command)
    }

    /**
     * Calendar.set leaves the time of day from getInstance in place, and Calendar months are
     * zero-based, so the month argument must be zero-based too.
     */
    fun onDateSelected(year: Int, month: Int, day: Int) {
        val calendar = Calendar.getInstance()
        calendar.set(year, month, day)
        payload.value = payload.value.copy(selectedDate = calendar.time)
        reloadAll()
    }

    /**
     * Only the top padding depends on this height, and only on paginated types, yet all four sides
     * are sent again.
     */
    fun onSheetHeightChanged(height: Int) {
        payload.value = payload.value.copy(heightPageHeader = height)
        setMapPadding(
            top = computeMapTopPadding(),
            left = Dimens.dimen20,
            right = Dimens.dimen20,
            bottom = computeMapBottomPadding()
        )
    }

    /**
     * Insets are stored only while both stored values are zero or less. Once either stored inset
     * is positive, later reports are ignored.
     */
    fun onInsetsChanged(topInset: Int, bottomInset: Int) {
        if (payload.value.topInsets <= 0 && payload.value.bottomInsets <= 0) {
            payload.value = payload.value.copy(topInsets = topInset, bottomInsets = bottomInset)
            setMapPadding(
                top = computeMapTopPadding(),
                left = Dimens.dimen20,
                right = Dimens.dimen20,
                bottom = computeMapBottomPadding()
            )
        }
    }

    /**
     * Shared actions go to the common processor, and anything it leaves unhandled falls through to
     * the date and widget ids.
     */
    fun onItemClick(item: ClickData) {
        commonActionProcessor.dispatchAction(
            actionData = item,
            onUnhandledAction = { payload -> handleDateClick(item, payload) }
        )
    }

    /**
     * The current preview is redrawn before loadRoute, so the map shows it while loading.
     * loadRoute then uses the cache if the date already has a route.
     */
    fun onRetry() {
        refreshPreview()
        showRouteOnMap()
        loadRoute()
    }
}
