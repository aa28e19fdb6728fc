/*
 * Drives the cars map screen. onFirstViewAttach starts the interactor and the streams for map
 * actions, card actions, refuel, invoices, support and user type. Each onScreenShown then either
 * prepares the user through setTariffState or goes straight to startMap, which loads regions,
 * zones, gas stations, user location and the rent stream. Each rent emission sets activeRentState
 * and rentCarStatus, sends the coordinator to the screen for that status, and switches the car
 * layer between the rented car alone and the full list. All markers go through the one
 * MapObjectsDelegate in viewStateHolder, which the route and zone delegates share. The view
 * reports camera moves to onCameraMoved, which redraws every layer for the new zoom and region.
 */
package ru.belnolor.main.presentation.cars

import account.Region
import analytics.Analytics
import appinfo.AppInfoProvider
import appupdate.CheckUpdateAppInteractor
import carid.CarId
import cars.CarsInteractor
import deeplinkanalytics.DeeplinkEvents
import deeplinkrouting.DeeplinkRouter
import deeplinks.Deeplink
import deeplinks.DeeplinkSource
import delegates.CarSelectionDelegate
import delegates.FeedbackDelegate
import delegates.MapObjectsDelegate
import delegates.RadarDelegate
import delegates.RatingDelegate
import delegates.RouteToCarDelegate
import delegates.RouteToGasStationDelegate
import delegates.ZonesDelegate
import dialogs.MainDialog
import erroranalytics.ErrorEvents
import errorhandling.ErrorDisplayMode
import errorhandling.ErrorHandlerDelegateFactory
import flowargs.SubscriptionTarget
import flows.MainFlow
import fn.d
import fn.i
import gasstations.GetGasStationsInteractor
import gasstations.StartRideToGasStationInteractor
import geo.GeoPoint
import hints.HintUiDataMapper
import inspection.InspectionArgs
import interactors.CarCardActionsObserver
import interactors.CarsMapActionsObserver
import interactors.GetGasStationsClosestToVehicleInteractor
import interactors.GetRouterToGasStationInteractor
import interactors.IsShouldShowFilterHintInteractor
import interactors.PrepareUserForMainInteractor
import interactors.VehiclesAndClosestVehiclesInteractor
import invoiceevents.InvoiceObserver
import invoices.HasUnpaidInvoicesInteractor
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import lm.b_2
import mainanalytics.AnalyticsSender
import mainanalytics.MainEvents
import maplayers.MapLayer
import mapinteractors.DevToolsInteractor
import mapinteractors.GetRouteToCarInteractor
import mapmodel.CarCardAction
import mapmodel.CarsMapAction
import mapmodel.VehiclesWithClosest
import mappers.CarToMapCarUiItemMapper
import mappers.RouteToUiItemMapper
import mapview.VisibleRegion
import markers.CarsMarkersInteractor
import markers.GasStationMarkersInteractor
import markers.RegionMarkersInteractor
import markers.RouteMarkersInteractor
import markers.UserMarkerInteractor
import markers.ZoneMarkersInteractor
import modelcard.ModelCardArgs
import moxy.InjectViewState
import navigation.MainCoordinator
import navigation.MainOverlay
import navigation.MainScreen
import platform.SchedulersProvider
import platform.UserLocationRepository
import popup.PopupAction
import prepareerrors.AccountBlockedException
import prepareerrors.AccountUnavailableException
import profile.ChangeRegionInteractor
import profile.ProfileInteractor
import push.GetPushInfoInteractor
import radar.RadarResultObserver
import radar.RadarStatusChecker
import radar.RadarStatusObserver
import rating.RatingChangeInteractor
import refuel.CarRefuelObserver
import refuelanalytics.RefuelEvents
import regionerrors.RegionAlreadySelectedException
import regionmappers.RegionToUiItemMapper
import regions.RegionsInteractor
import rent.Rent
import rent.RentStatus
import rentmodel.RideState
import rentstate.RentObserver
import rentstate.RentPublisher
import ru.belnolor.core.legacy.presentation.presenter.BasePresenter
import rxutils.replayLast
import rxutils.retryOnError
import search.ActiveFiltersObserver
import search.DeliSearchInteractor
import searchparams.SearchParams
import support.SupportInteractor
import supportanalytics.SupportEvents
import supportmodel.SupportAction
import supportmodel.SupportSource
import tutorial.TutorialInteractor
import updateanalytics.UpdateDialogEvents
import usertype.UserTypeChangeRequester
import usertypeobserver.ChangeUserTypeObserver
import usertyperequest.UserTypeChangeRequest
import utils.orFalse
import vehicle.Zone
import verification.VerificationArgs
import view.CarsMapView
import zones.GeoZonesInteractor
import zones.PaidZonesStatusInteractor

/**
 * Moxy builds the view state for this presenter, so viewState calls reach whichever CarsMapView is
 * attached. Constructor parameters without val are read only by the lazy delegate initializers and
 * by errorHandler below.
 */
@InjectViewState
class CarsMapPresenter(
    private val carsInteractor: CarsInteractor,
    private val devToolsInteractor: DevToolsInteractor,
    private val getRouteToCarInteractor: GetRouteToCarInteractor,
    private val routeToUiItemMapper: RouteToUiItemMapper,
    private val vehiclesAndClosestVehiclesInteractor: VehiclesAndClosestVehiclesInteractor,
    private val regionsInteractor: RegionsInteractor,
    private val changeRegionInteractor: ChangeRegionInteractor,
    private val geoZonesInteractor: GeoZonesInteractor,
    private val isShouldShowFilterHintInteractor: IsShouldShowFilterHintInteractor,
    private val deliSearchInteractor: DeliSearchInteractor,
    private val getPushInfoInteractor: GetPushInfoInteractor,
    private val startRideToGasStationInteractor: StartRideToGasStationInteractor,
    private val getGasStationsInteractor: GetGasStationsInteractor,
    private val carToMapCarUiItemMapper: CarToMapCarUiItemMapper,
    private val regionToUiItemMapper: RegionToUiItemMapper,
    private val analytics: Analytics,
    private val supportEvents: SupportEvents,
    private val errorEvents: ErrorEvents,
    private val refuelEvents: RefuelEvents,
    private val mainEvents: MainEvents,
    private val profileInteractor: ProfileInteractor,
    private val deeplinkEvents: DeeplinkEvents,
    private val updateDialogEvents: UpdateDialogEvents,
    private val checkUpdateAppInteractor: CheckUpdateAppInteractor,
    errorHandlerDelegateFactory: ErrorHandlerDelegateFactory,
    private val tutorialInteractor: TutorialInteractor,
    private val prepareUserForMainInteractor: PrepareUserForMainInteractor,
    private val hasUnpaidInvoicesInteractor: HasUnpaidInvoicesInteractor,
    private val userLocationRepo: UserLocationRepository,
    private val schedulers: SchedulersProvider,
    private val getGasStationsClosestToVehicleInteractor: GetGasStationsClosestToVehicleInteractor,
    private val coordinator: MainCoordinator,
    private val getRouterToGasStationInteractor: GetRouterToGasStationInteractor,
    private val userTypeChangeRequester: UserTypeChangeRequester,
    private val supportInteractor: SupportInteractor,
    ratingChangeInteractor: RatingChangeInteractor,
    private val carsMarkersInteractor: CarsMarkersInteractor,
    regionMarkersInteractor: RegionMarkersInteractor,
    gasStationMarkersInteractor: GasStationMarkersInteractor,
    routeMarkersInteractor: RouteMarkersInteractor,
    userMarkerInteractor: UserMarkerInteractor,
    zoneMarkersInteractor: ZoneMarkersInteractor,
    private val feedbackDelegate: FeedbackDelegate,
    paidZonesStatusInteractor: PaidZonesStatusInteractor,
    hintUiDataMapper: HintUiDataMapper,
    private val changeUserTypeObserver: ChangeUserTypeObserver,
    radarStatusObserver: RadarStatusObserver,
    radarResultObserver: RadarResultObserver,
    radarStatusChecker: RadarStatusChecker,
    activeFiltersObserver: ActiveFiltersObserver,
    private val deeplinkRouter: DeeplinkRouter,
    private val analyticsSender: AnalyticsSender,
    private val carsMapActionsObserver: CarsMapActionsObserver,
    private val carCardActionsObserver: CarCardActionsObserver,
    private val rentObserver: RentObserver,
    private val rentPublisher: RentPublisher,
    private val carRefuelObserver: CarRefuelObserver,
    private val appInfoProvider: AppInfoProvider,
    private val invoiceObserver: InvoiceObserver,
) : BasePresenter<CarsMapView>() {

    // Holds the last rent from rentObserver, or null when there is none. The focus point,
    // gas-station permissions, support analytics and loadCars all read it to tell whether a rent
    // is active.
    private var activeRentState: Rent? = null
    // Holds the region from the latest onCameraMoved and stays null until the first one. The
    // selection listener passes it to buildRouteToCar.
    private var visibleRegion: VisibleRegion? = null
    // Holds the start-ride-to-gas-station request from onRentChanged, and each new request
    // replaces it.
    private var actionSubscription: b_2? = null
    private var carSubscription: b_2? = null
    private var closestCarsSubscription: b_2? = null
    private var rentStateSubscription: b_2? = null
    private var regionSubscription: b_2? = null
    private var gasStationSubscription: b_2? = null
    // Holds the region change started by onRegionSelected.
    private var changeSubscription: b_2? = null
    private var locationSubscription: b_2? = null
    private var closestGasStationsSubscription: b_2? = null
    private var userTypeSubscription: b_2? = null
    private var spareSubscription: b_2? = null
    private var rentSubscription: b_2? = null
    // Holds the debug-only car move from onMapLongClick.
    private var coordinatesSubscription: b_2? = null
    private var mapActionsSubscription: b_2? = null
    private var cardSubscription: b_2? = null
    private var refuelSubscription: b_2? = null
    // Holds the rentPublisher.refresh() call made by subscribeAllCars.
    private var rentRefreshSubscription: b_2? = null
    private var invoiceSubscription: b_2? = null
    // The ClosestCars deeplink sets this. Once it is true, every closest-vehicles emission selects
    // the closest car again, not just the first one.
    private var isPickupStarted: Boolean = false
    // Gets the unpaid-invoices result of the last prepare and is reset to false on each
    // attachView. While it is false, the already-prepared path of setTariffState runs
    // checkUpdatesOrRating.
    private var isCarsLoaded: Boolean = false
    // Stores the class of the last rent status, not its value. focusOnRentIfNeeded therefore
    // refits the camera only when the kind of status changes.
    private var lastRentState: KClass<out RentStatus>? = null
    // Set once the tutorial check has finished, whether it succeeded or failed. Later attachView
    // calls then go straight to updateStateAfterRent and skip the tutorial query.
    private var isRouteResult2: Boolean = false
    // True from onFirstViewAttach until the end of the first onScreenShown. That call treats it as
    // the first launch, and updateStateAfterRent shows the tooltip only while it is set.
    private var isPaymentStarted: Boolean = false
    // Set by onClosestCars and used up by the next renderCars. The camera jump to closestCars
    // therefore waits for the map's next camera callback.
    private var pendingCameraMove: Boolean = false
    private var closestCars: List<GeoPoint>? = null
    // After the first successful prepare, later prepares pass false and no longer ask
    // hasUnpaidInvoicesInteractor.
    private var unpaidInvoicesChecked: Boolean = false
    private var prepareSubscription: b_2? = null
    // Remembers the force flag of the last setTariffState. An error-dialog retry with request code
    // 1 then repeats the same kind of prepare.
    private var lastForcePrepare: Boolean = false
    private var userLocation: GeoPoint? = null
    // Limits automatic closest-car selection to once, unless pickup has started. The rent branch
    // also sets it, so a car is not auto-selected after a rent.
    private var closestCarsShown: Boolean = false
    private var gasStationsLoaded: Boolean = false
    // onRegionChanged clears it. While it is false and no rent is active, loadCars starts
    // subscribeClosestCars. The first emission afterwards passes false as moveCamera's second
    // argument.
    private var closestVehiclesLoaded: Boolean = false
    // True while a rent is on screen. It blocks onTextChanged and onMapClick and is passed to
    // renderCars. When the rent disappears, it tells the no-rent branch to clear the rent's car,
    // route and card.
    private var isClosed: Boolean = false
    // True only while the rent status is InRide; renderGasStations receives it.
    private var isRideRent: Boolean = false
    // Becomes true after the first successful loadCars. Until then observeCars gets true and the
    // no-rent branch reloads with the loading indicator shown.
    private var carsLoaded: Boolean = false
    // Marks that the first rent emission has been handled. Before that the loading indicator is
    // shown at subscription, and mapShown is sent only if that first emission has no rent.
    private var rentLoaded: Boolean = false
    // onRegionChanged and detachView set it. The next no-rent emission then reloads cars even when
    // they were already loaded, and clears it again.
    private var isRegionChanged: Boolean = false
    // Holds the last rent status that was handled. Navigation and filter changes happen only when
    // a new status differs from it, and openRentScreen reads it before it is overwritten.
    private var rentCarStatus: RentStatus? = null

    // Built lazily on first use, so viewState is in place by then. The route, gas-station route
    // and zone delegates all receive this same instance, so every map object goes through one
    // holder.
    private val viewStateHolder by lazy {
        MapObjectsDelegate(
            viewState,
            schedulers,
            carsMarkersInteractor,
            regionMarkersInteractor,
            gasStationMarkersInteractor,
            zoneMarkersInteractor,
            routeMarkersInteractor,
            userMarkerInteractor,
        )
    }
    // Builds routes to the selected or rented car. It draws through viewStateHolder and remembers
    // the user location it is given.
    private val rentViewModel by lazy {
        RouteToCarDelegate(
            getRouteToCarInteractor,
            schedulers,
            routeToUiItemMapper,
            viewStateHolder,
            viewState,
        )
    }
    // Shows and hides routes to gas stations; onGasStationRouteRequested drives it.
    private val carsListViewModel by lazy {
        RouteToGasStationDelegate(
            getRouterToGasStationInteractor,
            schedulers,
            routeToUiItemMapper,
            viewState,
            viewStateHolder,
            analytics,
            refuelEvents,
        )
    }
    // Started by startMap and stopped in detachView. Its listeners are wired in onFirstViewAttach.
    private val radarViewModel by lazy {
        RadarDelegate(
            viewState,
            schedulers,
            profileInteractor,
            radarStatusObserver,
            radarResultObserver,
            radarStatusChecker,
            activeFiltersObserver,
        )
    }
    // Handles the rating prompt and the Rate map action; onDestroy releases it.
    private val mapViewModel by lazy {
        RatingDelegate(
            ratingChangeInteractor,
            schedulers,
            coordinator,
        )
    }
    // Manages paid and geo zones. startMap starts it, the view lifecycle attaches and detaches it,
    // and the rent branch resets it when no rent is active.
    private val routeViewModel by lazy {
        ZonesDelegate(
            paidZonesStatusInteractor,
            geoZonesInteractor,
            viewStateHolder,
            schedulers,
            hintUiDataMapper,
            viewState,
            coordinator,
            analytics,
            mainEvents,
        )
    }
    // Keeps the selected car id. Its selection-changed listener, set in onFirstViewAttach,
    // highlights the car and builds the route to it, or clears both.
    private val actionsViewModel by lazy {
        CarSelectionDelegate(
            carsInteractor,
            rentObserver,
        )
    }
    // The factory gets a lambda rather than the view state itself, so the current viewState is
    // read each time an error is handled.
    private val errorHandler = errorHandlerDelegateFactory.create { viewState }
    // Only the first checkUpdatesOrRating call checks for an app update; later calls go to the
    // rating prompt.
    private var shouldCheckUpdate: Boolean = true
    // The rating prompt is asked for at most once per presenter.
    private var shouldShowRating: Boolean = true
    // The same source is used to observe support actions and to open the support overlay, so the
    // actions from that overlay reach subscribeSupportEvents.
    private val supportSource = SupportSource.MAIN

    /** Reloads regions; without [useCache] the cached regions are dropped first. */
    private fun loadRegions(useCache: Boolean) {
        if (!useCache) {
            regionsInteractor.clear()
        }
        regionSubscription?.g()
        // The lambda receives the region list, retried and replayed, together with the current
        // region id. It syncs the selected region in viewStateHolder and maps every region to a UI
        // item marked against that id. The result goes to setRegions, then refreshRegions, or
        // showRegionsError on failure.
        regionSubscription = hm.n_2.g(
            regionsInteractor.getRegions().J().retryOnError().replayLast(),
            observeCurrentRegionId(),
        ) { regions: List<Region>, regionId: String ->
            viewStateHolder.selectRegion(regionId, false)
            regions.map { regionToUiItemMapper.map(it, regionId) }
        }
            .b0(viewStateHolder::setRegions)
            .w0(schedulers.io())
            .f0(schedulers.main())
            .s0({ viewStateHolder.refreshRegions() }, { viewState.showRegionsError() })
    }

    // Only sets the filter hint's visibility. onLocateClicked calls it again after markShown so
    // the hint follows the new answer.
    private fun subscribeSupportCars() {
        viewState.setFilterHintVisible(isShouldShowFilterHintInteractor.shouldShow())
    }

    // Called from loadCars while closest vehicles are unloaded, from onMyLocationClick and from
    // the ClosestCars deeplink. Every emission goes to onClosestCars.
    private fun subscribeClosestCars() {
        closestCarsSubscription?.g()

        closestCarsSubscription = vehiclesAndClosestVehiclesInteractor.observeVehicles()
            .w0(schedulers.io())
            .f0(schedulers.main())
            .s0({ data -> onClosestCars(data) }, { e -> jb1.a_2.d(e) })
    }

    /** The route to the car is offered only while the car is reserved or waiting for the ride to start. */
    private fun updateRouteToCarVisibility(status: RentStatus?) {
        // For example, Reserved gives true, InRide with IN_WAITING gives true, InRide in any other
        // ride state gives false, and null gives false.
        rentViewModel.setAvailable(
            status is RentStatus.Reserved ||
                (status as? RentStatus.InRide)?.rideState == RideState.IN_WAITING
        )
    }

    private fun onClosestCars(data: VehiclesWithClosest) {
        // firstLoad is read before the flag is set, so it is true only for the first emission
        // since the last region change.
        val firstLoad = !closestVehiclesLoaded
        closestVehiclesLoaded = true
        val points = data.points
        // && binds tighter than ||. Once pickup has started, every emission selects a car.
        // Otherwise selection happens once, and only while deli search is enabled.
        if (isPickupStarted || !closestCarsShown && deliSearchInteractor.isEnabled()) {
            closestCarsShown = true
            val closest = data.closest
            if (closest != null) {
                // The closest car's id goes through sendSupportText, which selects that car and
                // opens its card.
                sendSupportText(closest.id)
                // The camera targets fall back in order: the emitted points, then the focus point
                // alone, then the previous closestCars. renderCars uses them on the next camera
                // callback.
                closestCars = if (points.isNotEmpty()) {
                    points
                } else {
                    getFocusPoint()?.let { listOf(it) } ?: closestCars
                }
                pendingCameraMove = true
            }
        }
        // The camera moves to the points whether or not a car was selected. Only the first
        // emission passes false as the second argument.
        if (points.isNotEmpty()) {
            viewState.moveCamera(points, !firstLoad)
        } else {
            jb1.a_2.c("Closest cars empty")
        }
    }

    // The radar refresh listener and the RentRefresh deeplink both land here.
    private fun subscribeAllCars() {
        rentRefreshSubscription?.g()
        rentRefreshSubscription = rentPublisher.refresh()
            .z(schedulers.io())
            .d(jb1.a_2::d) {}
    }

    // Called on every location update, every camera move and every rent status change, so the
    // focus marker follows whichever point getFocusPoint picks at that moment.
    private fun showFocusPoint() {
        val point = getFocusPoint()
        if (point != null) {
            viewState.showLocation(point)
        }
    }

    // Changes the region and then refreshes the rent. The block given to j reloads cars with the
    // loading indicator, selects the region, reloads gas stations and regions without the cache,
    // and centres the camera. The block given to l treats RegionAlreadySelectedException as a
    // camera move only; other throwables go to handleError.
    private fun changeRegion(region: Region) = changeRegionInteractor.changeRegion(region.id)
        .c(rentPublisher.refresh())
        .z(schedulers.io())
        .s(schedulers.main())
        .j {
            loadCars(true)
            viewStateHolder.selectRegion(region.id)
            loadGasStations()
            loadRegions(false)
            moveCameraTo(region.latitude, region.longitude)
        }
        .l { e ->
            if (e is RegionAlreadySelectedException) {
                moveCameraTo(region.latitude, region.longitude)
            } else {
                handleError(e)
            }
        }
        .t()

    // Each emission pairs the rented car's UI item with the rent. activeRentState is set inside
    // the mapping, so the callbacks below already see the new rent.
    private fun subscribeRent() {
        rentStateSubscription?.g()
        rentStateSubscription = rentObserver.observeRent(true)
            .b0 { optional ->
                activeRentState = optional.value as Rent?
                val rentedCar = carsInteractor.getRentedCar()
                (if (rentedCar == null) null else carToMapCarUiItemMapper.mapRentedCar(rentedCar)) to activeRentState
            }
            // retry after 5 seconds on error
            .m0 { errors -> errors.s(5L, TimeUnit.SECONDS) }
            .w0(schedulers.io())
            .f0(schedulers.main())
            .F {
                // The loading indicator appears at subscription only until the first rent emission
                // has been handled.
                if (!rentLoaded) {
                    viewState.setLoading(true)
                }
            }
            .E { pair ->
                if (!rentLoaded && pair.second == null) {
                    // mapShown is sent once, and only when the very first emission has no rent.
                    analytics.send(mainEvents.mapShown())
                }
                rentLoaded = true
            }
            .i(
                onError = { e -> jb1.a_2.d(e) },
                onNext = { (rentCar, rent) ->
                    updateRouteToCarVisibility(rent?.status)
                    if (rent != null) {
                        viewState.setLoading(false)
                        // Runs before rentCarStatus is updated, and it compares status classes
                        // through its own lastRentState.
                        focusOnRentIfNeeded(rent)
                        viewStateHolder.setRentCar(rent.mapCar)
                        val currentStatus = activeRentState?.status
                        // Every Completion subtype shows the completion details, and any other
                        // status hides them.
                        if (currentStatus is RentStatus.Completion) {
                            viewStateHolder.showCompletion(currentStatus.details)
                        } else {
                            viewStateHolder.hideCompletion()
                        }
                        val newStatus = rent.status
                        isRideRent = newStatus is RentStatus.InRide
                        jb1.a_2.a("rent CarStatus $newStatus")
                        // Filters, focus and navigation change only when the status differs from
                        // the last one handled. Repeated emissions with the same status only
                        // refresh cars, selection and the route.
                        if (rentCarStatus != newStatus) {
                            viewState.setFiltersVisible(!isInRide())
                            updateFocusPoint()
                            // Must come before rentCarStatus is assigned, because the Inspection
                            // branch reads it to learn whether the rent was Reserved just before.
                            openRentScreen(newStatus)
                            rentCarStatus = newStatus
                        }
                        // While a rent is active, the map shows only the rented car and selects
                        // it, or shows no cars when it has no rented car.
                        if (rentCar != null) {
                            viewStateHolder.setCars(listOf(rentCar))
                            actionsViewModel.select(rentCar.carId)
                        } else {
                            viewStateHolder.setCars(emptyList())
                            actionsViewModel.deselect()
                        }
                        // Marks the rent as shown and turns off closest-car auto-selection.
                        // refreshRoute then handles any pending deeplink.
                        closestCarsShown = true
                        isClosed = true
                        refreshRoute()
                    } else {
                        // No rent: zones reset and the coordinator goes to NoRent.
                        routeViewModel.reset()
                        rentCarStatus = null
                        openRentScreen(null)
                        viewStateHolder.setRentCar(null)
                        // isClosed is still true only when the previous emission had a rent. In
                        // that case the rent's route, selection, car, completion card and car card
                        // are cleared.
                        if (isClosed) {
                            rentViewModel.hideRoute()
                            viewStateHolder.clearSelection()
                            viewStateHolder.setCars(emptyList())
                            viewStateHolder.hideCompletion()
                            actionsViewModel.deselect()
                            viewState.closeCarCard()
                        }
                        // Cars are left as they are only if no rent just ended, cars were already
                        // loaded and the region is unchanged. On the first emission without a
                        // rent, for example, carsLoaded is false, so loadCars(true) runs and
                        // refreshRoute follows.
                        if (!isClosed && carsLoaded && !isRegionChanged) {
                            viewState.setLoading(false)
                        } else {
                            viewState.setFiltersVisible(true)
                            loadCars(!carsLoaded) { refreshRoute() }
                            isRegionChanged = false
                        }
                        isClosed = false
                        isRideRent = false
                    }
                    viewState.setControlsVisible(true)
                    updateViewStates()
                },
            )
    }

    private fun moveCameraTo(latitude: Double, longitude: Double) {
        viewState.moveCamera(listOf(GeoPoint(latitude, longitude)), true, 12.2)
    }

    // Shows the prompt through mapViewModel at most once.
    private fun showRatingIfNeeded() {
        if (shouldShowRating) {
            mapViewModel.showIfNeeded()
            shouldShowRating = false
        }
    }

    // On the first call this checks for an update; from then on it goes to the rating prompt.
    private fun checkUpdatesOrRating() {
        if (shouldCheckUpdate) {
            checkAppUpdate()
            shouldCheckUpdate = false
        } else {
            showRatingIfNeeded()
        }
    }

    // If an update exists but getUpdate returns null, neither the update dialog nor the rating
    // prompt appears on this call.
    private fun checkAppUpdate() {
        if (checkUpdateAppInteractor.hasUpdate()) {
            val update = checkUpdateAppInteractor.getUpdate()
            if (update != null) {
                viewState.showUpdateDialog(update.title, update.message, update.buttonText, update.link?.url)
            }
        } else {
            showRatingIfNeeded()
        }
    }

    private fun openRentScreen(status: RentStatus?) {
        when (status) {
            is RentStatus.Reserved -> coordinator.navigateTo(MainScreen.ReservedRent)
            is RentStatus.Inspection -> {
                // A rent without a car passes empty strings for number and model.
                val number = activeRentState?.car?.number ?: ""
                val model = activeRentState?.car?.model ?: ""
                // rentCarStatus still holds the previous status here. Going from Reserved to
                // Inspection therefore passes wasReserved = true.
                val wasReserved = rentCarStatus is RentStatus.Reserved
                coordinator.navigateTo(MainScreen.Inspection(InspectionArgs(number, model, wasReserved)))
            }
            is RentStatus.InRide -> coordinator.navigateTo(MainScreen.ActiveRent)
            is RentStatus.Completion.InProgress -> coordinator.navigateTo(MainScreen.CompletionInProgress)
            is RentStatus.Completion.Failed -> coordinator.navigateTo(MainScreen.CompletionFailed)
            // Any status not matched above causes no navigation and is only passed to jb1.a_2.c.
            null -> coordinator.navigateTo(MainScreen.NoRent)
            else -> jb1.a_2.c("Incorrect rent state: $status")
        }
    }

    // Asks whether the tutorial should be shown. Success and error both set isRouteResult2. The
    // tutorial dialog replaces updateStateAfterRent when it is shown, and an error still runs
    // updateStateAfterRent so the splash is hidden.
    private fun subscribeRentChanges() {
        rentSubscription?.g()
        rentSubscription = tutorialInteractor
            .shouldShowTutorial()
            .G(schedulers.io())
            .y(schedulers.main())
            .E({ showTutorial ->
                isRouteResult2 = true
                if (showTutorial) {
                    coordinator.showDialog(MainDialog.Tutorial)
                } else {
                    updateStateAfterRent()
                }
            }, { e ->
                isRouteResult2 = true
                updateStateAfterRent()
                jb1.a_2.d(e)
            })
    }

    private fun updateViewStates() {
        // Search is available only with a complete profile and no ride under way: no rent,
        // Reserved, or InRide still IN_WAITING. For example, InRide in any other ride state turns
        // search off.
        val status = rentCarStatus
        val noActiveRide = status == null || status is RentStatus.Reserved ||
            status is RentStatus.InRide && status.rideState == RideState.IN_WAITING
        viewState.setSearchAvailable(prepareUserForMainInteractor.isProfileComplete() && noActiveRide)
    }

    /** Point the map focuses on: the rented car while riding, the user otherwise. */
    private fun getFocusPoint(): GeoPoint? {
        // InRide with IN_WAITING still focuses on the user. Other in-ride states focus on the car,
        // falling back to the user when the car has no location.
        val status = activeRentState?.status
        return if ((status as? RentStatus.InRide)?.rideState == RideState.IN_WAITING) {
            userLocation
        } else if (isInRide()) {
            activeRentState?.car?.location?.point ?: userLocation
        } else {
            userLocation
        }
    }

    // Gives the selected region's id to loadRegions, with the same five-second error pattern used
    // for the rent stream.
    private fun observeCurrentRegionId() = regionsInteractor.observeSelectedRegion()
        .b0 { region -> region.id }
        .m0 { errors -> errors.s(5L, TimeUnit.SECONDS) }

    // Every error handled here goes to jb1.a_2.d and then to errorHandler with its default display
    // mode.
    private fun handleError(e: Throwable) {
        jb1.a_2.d(e)
        errorHandler.handle(e)
    }

    // For example, a change from Reserved to InRide hides the car route, clears the selection and
    // fits the camera to the car. InRide to InRide with another ride state does nothing, because
    // only the status class is compared.
    private fun focusOnRentIfNeeded(rent: Rent) {
        val carPoint = rent.car?.location?.point
        val statusClass = rent.status::class
        val statusChanged = lastRentState != statusClass
        lastRentState = statusClass
        if (statusChanged && rent.status is RentStatus.InRide) {
            rentViewModel.hideRoute()
            viewStateHolder.clearSelection()
            if (carPoint != null) {
                viewState.fitPoints(listOf(carPoint))
            }
        }
    }

    private fun subscribeSupportEvents() {
        disposeOnDestroy(
            supportInteractor.observe(supportSource)
                .w0(schedulers.io())
                .f0(schedulers.main())
                .i(onNext = { action ->
                    if (action is SupportAction.Opened) {
                        // Opened is tagged from rentCarStatus: Reserved gives openedInReservation,
                        // InRide gives openedInRide, and no rent or any other status gives
                        // openedWithoutRide.
                        val event = if (rentCarStatus is RentStatus.Reserved) {
                            supportEvents.openedInReservation()
                        } else if (!isInRide()) {
                            val status = rentCarStatus
                            if ((status as? RentStatus.InRide)?.rideState != RideState.IN_WAITING) {
                                supportEvents.openedWithoutRide()
                            } else {
                                supportEvents.openedInRide()
                            }
                        } else {
                            supportEvents.openedInRide()
                        }
                        analytics.send(event)
                    } else if (action is SupportAction.Chat) {
                        analytics.send(supportEvents.chatOpened(action.topic))
                    } else if (action is SupportAction.Call) {
                        analytics.send(supportEvents.callClicked())
                    } else if (action is SupportAction.Faq) {
                        analytics.send(supportEvents.faqOpened())
                    }
                })
        )
    }

    // Reads rentCarStatus, the last status handled, not activeRentState.
    private fun isInRide(): Boolean = rentCarStatus is RentStatus.InRide

    // Closing the car card returns the coordinator to CarsMap; any other card action is ignored
    // here.
    private fun subscribeCarCardActions() {
        cardSubscription?.g()
        cardSubscription = carCardActionsObserver.observe()
            .w0(schedulers.io())
            .f0(schedulers.main())
            .i(onError = jb1.a_2::d, onNext = { action ->
                if (action is CarCardAction.Close) {
                    coordinator.navigateTo(MainScreen.CarsMap)
                }
            })
    }

    // Every emitted invoice opens its own Invoice overlay.
    private fun subscribeInvoices() {
        invoiceSubscription?.g()
        invoiceSubscription = invoiceObserver.observe()
            .w0(schedulers.io())
            .f0(schedulers.main())
            .i(onError = jb1.a_2::d, onNext = { invoice ->
                coordinator.showOverlay(MainOverlay.Invoice(invoice))
            })
    }

    private fun subscribeMapActions() {
        mapActionsSubscription?.g()
        mapActionsSubscription = carsMapActionsObserver.observe()
            .w0(schedulers.io())
            .f0(schedulers.main())
            .i(onError = jb1.a_2::d, onNext = { action ->
                when (action) {
                    is CarsMapAction.FocusOn -> viewState.focusOn(action.target)
                    is CarsMapAction.ShowInfo -> viewState.showInfo(action.info)
                    is CarsMapAction.ShowWarning -> viewState.showWarning(action.warning)
                    is CarsMapAction.CarSelection -> {
                        // A deselect is honoured only for the car currently selected in the
                        // markers. A late deselect for an older car therefore cannot clear a newer
                        // selection.
                        if (action.isSelected) {
                            actionsViewModel.select(action.carId)
                        } else if (carsMarkersInteractor.getSelectedCarId() == action.carId) {
                            actionsViewModel.deselect()
                        }
                    }
                    is CarsMapAction.CloseCard -> viewState.closeCarCard()
                    is CarsMapAction.Rate -> mapViewModel.rate(action.rentId, action.rating)
                }
            })
    }

    // Every refuel event refits the camera to the car and its nearest gas stations.
    private fun subscribeCarRefuel() {
        refuelSubscription?.g()
        refuelSubscription = carRefuelObserver.observe()
            .w0(schedulers.io())
            .f0(schedulers.main())
            .i(onError = jb1.a_2::d, onNext = { loadClosestGasStations() })
    }

    // Every user-type change sends the coordinator back to CarsMap.
    private fun subscribeUserTypeChanges() {
        userTypeSubscription?.g()
        userTypeSubscription = changeUserTypeObserver.observe()
            .w0(schedulers.io())
            .f0(schedulers.main())
            .i(onError = jb1.a_2::d, onNext = { coordinator.navigateTo(MainScreen.CarsMap) })
    }

    private fun loadCars(showLoading: Boolean, onLoaded: (() -> Unit)? = null) {
        carSubscription?.g()
        // observeCars gets true until the first successful load.
        carSubscription = carsInteractor.observeCars(!carsLoaded)
            .E {
                // The E block starts the closest-car stream while closest vehicles have not loaded
                // and no rent is active.
                if (!closestVehiclesLoaded && activeRentState == null) {
                    subscribeClosestCars()
                }
            }
            .b0 { cars ->
                val items = if (activeRentState != null) {
                    val rentedCar = carsInteractor.getRentedCar()
                    listOfNotNull(if (rentedCar == null) null else carToMapCarUiItemMapper.mapRentedCar(rentedCar))
                } else {
                    cars.map { carToMapCarUiItemMapper.mapCar(it.car, it.state) }
                }
                viewStateHolder.setCars(items)
            }
            .w0(schedulers.io())
            .f0(schedulers.main())
            .F { viewState.setLoading(showLoading) }
            .A { viewState.setLoading(false) }
            .s0({
                // onLoaded runs before carsLoaded is set. The rent stream passes refreshRoute here
                // so deeplinks are handled after cars appear.
                onLoaded?.invoke()
                carsLoaded = true
                viewStateHolder.refreshCars()
            }, { e -> handleError(e) })
    }

    // Hides the splash, updates search availability and shows the profile banner for non-guests.
    // Only non-guests get the filter hint, and they get the tooltip only during the first launch
    // window.
    private fun updateStateAfterRent() {
        viewState.hideSplash()
        updateViewStates()
        val isGuest = profileInteractor.isGuest()
        viewState.setProfileBannerVisible(!isGuest)

        if (!isGuest) {
            subscribeSupportCars()
            if (isPaymentStarted) {
                viewState.showTooltip(CarsMapTooltip.NONE)
            }
        }
        viewState.setControlsVisible(true)
    }

    // Every call starts a new rent stream and a new location stream. Gas stations load only until
    // the first success.
    private fun startMap() {
        updateViewStates()
        loadRegions(true)
        routeViewModel.start()
        if (!gasStationsLoaded) {
            loadGasStations()
        }
        subscribeUserLocation()
        subscribeRent()
        radarViewModel.start()
    }

    // A user who is prepared and not forced goes straight to the map. Otherwise prepare runs,
    // followed by the invoice flag, and the map starts only when that succeeds.
    private fun setTariffState(force: Boolean) {
        lastForcePrepare = force
        if (prepareUserForMainInteractor.isPrepared() && !force) {
            if (!isCarsLoaded) {
                checkUpdatesOrRating()
            }
            startMap()
        } else {
            viewState.setLoading(true)
            prepareSubscription?.g()
            val prepare = prepareUserForMainInteractor.prepare(force)
            // The flag is computed before subscribing. After the first successful check it is
            // always false, so later prepares never show the unpaid-invoices dialog.
            val checkInvoices = if (!unpaidInvoicesChecked) hasUnpaidInvoicesInteractor.hasUnpaidInvoices() else false
            prepareSubscription = prepare.d(hm.n_2.a0(checkInvoices))
                .w0(schedulers.io())
                .f0(schedulers.main())
                .s0({ hasUnpaidInvoices ->
                    isCarsLoaded = hasUnpaidInvoices
                    unpaidInvoicesChecked = true
                    // Unpaid invoices show their dialog and skip the update and rating check. The
                    // map starts either way.
                    if (hasUnpaidInvoices) {
                        analytics.send(errorEvents.unpaidInvoicesShown())
                        viewState.showUnpaidInvoices()
                    } else {
                        checkUpdatesOrRating()
                    }
                    startMap()
                    viewState.onUserPrepared()
                }, { e ->
                    viewState.setLoading(false)
                    if (e is AccountBlockedException) {
                        viewState.showAccountBlocked()
                    } else if (e is AccountUnavailableException) {
                        viewState.showAccountUnavailable()
                    } else {
                        // Request code 1 ties this mandatory dialog to onErrorDialogRetry, which
                        // repeats the prepare with the same force flag.
                        errorHandler.handle(e, ErrorDisplayMode.DIALOG_MANDATORY, 1)
                    }
                })
        }
    }

    // The text is used as a car id. The card's second argument is true when another car was
    // selected before: previous "A" and new "B" give true, the same id gives false.
    private fun sendSupportText(text: String) {
        val previousCarId = carsMarkersInteractor.getSelectedCarId()
        viewStateHolder.clearSelection()
        rentViewModel.hideRoute(false)
        actionsViewModel.select(text)
        coordinator.navigateTo(
            MainScreen.CarCard(
                CarId(text),
                previousCarId != text
            )
        )
    }

    // Gas stations loaded here are drawn by renderGasStations on later camera moves. A failure
    // leaves gasStationsLoaded false, so the next startMap tries again.
    private fun loadGasStations() {
        gasStationSubscription?.g()
        gasStationSubscription = getGasStationsInteractor.observe()
            .m0 { errors -> errors.s(5L, TimeUnit.SECONDS) }
            .b0(viewStateHolder::setGasStations)
            .w0(schedulers.io())
            .f0(schedulers.main())
            .s0({
                gasStationsLoaded = true
                viewStateHolder.refreshGasStations()
            }, { e ->
                handleError(e)
                jb1.a_2.d(e)
            })
    }

    // Each location is stored, handed to the car route delegate and shown as the focus point when
    // getFocusPoint picks the user.
    private fun subscribeUserLocation() {
        locationSubscription?.g()
        locationSubscription = userLocationRepo.observeLocation()
            .w0(schedulers.io())
            .f0(schedulers.main())
            .s0({ location ->
                userLocation = location
                rentViewModel.setUserLocation(location)
                showFocusPoint()
            }, jb1.a_2::d)
    }

    fun onUpdateClicked() {
        analytics.send(updateDialogEvents.updateClicked())
    }

    // Resetting isCarsLoaded lets the next prepared setTariffState run checkUpdatesOrRating again.
    // The tutorial is queried only until it has answered once.
    override fun attachView(view: CarsMapView) {
        super.attachView(view)
        isCarsLoaded = false
        if (isRouteResult2) updateStateAfterRent() else subscribeRentChanges()
        rentViewModel.attach()
        carsListViewModel.attach()
        routeViewModel.attach()
    }

    fun setRegionHint() {
        viewStateHolder.toggleRegions()
    }

    // Ignored while a rent is shown. An unprepared user gets a forced prepare instead of a car
    // card. The radar listener routes found car ids through here.
    fun onTextChanged(text: String) {
        if (isClosed) return

        if (!prepareUserForMainInteractor.isPrepared()) {
            setTariffState(true)
        } else {
            sendSupportText(text)
        }
    }

    // Only a popup action whose type is "accept" reaches the view.
    fun onCarPopupAction(action: PopupAction) {
        if (action.type == "accept") {
            viewState.acceptPopup()
        }
    }

    // Marks the filter hint as shown and refreshes it before opening Search on its default tab.
    fun onLocateClicked() {
        isShouldShowFilterHintInteractor.markShown()
        subscribeSupportCars()
        coordinator.navigateTo(
            MainScreen.Search(
                SearchParams()
            )
        )
    }

    override fun destroyView(view: CarsMapView?) {
        super.destroyView(view)
        rentViewModel.hideRoute(false)
    }

    // Clearing closestVehiclesLoaded makes the next car load run the closest-car stream again.
    // isRegionChanged makes the next no-rent emission reload cars.
    fun onRegionChanged() {
        closestVehiclesLoaded = false
        isRegionChanged = true
        setTariffState(false)
    }

    override fun detachView(view: CarsMapView) {
        // Set before the view goes away, so after a reattach the rent stream reloads cars instead
        // of keeping the old list.
        isRegionChanged = true
        super.detachView(view)
        viewStateHolder.detach()
        rentViewModel.detach()
        carsListViewModel.detach()
        routeViewModel.detach()
        radarViewModel.stop()
        carSubscription?.g()
        rentStateSubscription?.g()
        closestCarsSubscription?.g()
        regionSubscription?.g()
        changeSubscription?.g()
        locationSubscription?.g()
        actionSubscription?.g()
        locationSubscription?.g()
        spareSubscription?.g()
        gasStationSubscription?.g()
        rentSubscription?.g()
        coordinatesSubscription?.g()
    }

    // The text is a gas station id. An unavailable station shows a message. Otherwise the ride
    // starts only if the active rent allows riding to gas stations and the station differs from
    // the one already selected.
    fun onRentChanged(text: String) {
        val item = viewStateHolder.findGasStation(text) ?: return
        if (item.isUnavailable) {
            viewState.showGasStationUnavailable()
        } else {
            val state: Rent? = activeRentState
            var flag = false
            if (state != null && state.permissions?.canRideToGasStation == true) {
                flag = true
            }
            if (flag) {
                if (text == viewStateHolder.getSelectedGasStationId()) {
                    return
                }
                actionSubscription?.g()
                // The blocks given to o and i switch the ride-to-gas-station progress on and off.
                // Errors go to handleError.
                actionSubscription = startRideToGasStationInteractor.start(text)
                    .z(schedulers.io())
                    .s(schedulers.main())
                    .o { viewState.setRideToGasStationProgress(true) }
                    .i { viewState.setRideToGasStationProgress(false) }
                    .x({}, { e -> handleError(e) })
            } else {
                viewState.showRideToGasStationNotAllowed()
            }
        }
    }

    fun refreshRoute() {
        // The deeplink is cleared at once, so each one is handled by a single call. A null
        // deeplink only reaches onDeeplinkHandled.
        val deeplink = getPushInfoInteractor.getDeeplink()
        getPushInfoInteractor.clear()

        when (deeplink) {
            is Deeplink.Home -> analytics.send(deeplinkEvents.homeOpened())
            is Deeplink.Map -> analytics.send(deeplinkEvents.mapOpened())
            is Deeplink.Filters -> {
                analytics.send(deeplinkEvents.filtersOpened())
                coordinator.navigateTo(
                    MainScreen.Search(
                        SearchParams(
                            SearchParams.InitialTab.Filters
                        )
                    )
                )
            }
            is Deeplink.Tariffs -> {
                coordinator.navigateTo(
                    MainScreen.Search(
                        SearchParams(
                            SearchParams.InitialTab.Tariffs
                        )
                    )
                )
            }
            is Deeplink.FilterSettings -> {
                analytics.send(deeplinkEvents.filtersOpened())
                coordinator.navigateTo(
                    MainScreen.Search(
                        SearchParams(
                            SearchParams.InitialTab.Filters
                        )
                    )
                )
            }
            is Deeplink.Search -> {
                analytics.send(deeplinkEvents.searchOpened())
                coordinator.navigateTo(
                    MainScreen.Search(
                        SearchParams()
                    )
                )
            }
            is Deeplink.Car -> sendSupportText(deeplink.carId)
            is Deeplink.RentRefresh -> subscribeAllCars()
            is Deeplink.Payments -> {
                analytics.send(deeplinkEvents.paymentsOpened())
                coordinator.startFlow(MainFlow.Payments)
            }
            is Deeplink.Bonuses -> {
                analytics.send(deeplinkEvents.bonusesOpened())
                coordinator.startFlow(MainFlow.Bonuses)
            }
            is Deeplink.Verification -> {
                // Verification opens only for users who have a verification status.
                val user = profileInteractor.getProfile()?.user
                if (user != null && user.verificationStatus != null) {
                    analytics.send(deeplinkEvents.verificationOpened())
                    coordinator.startFlow(
                        MainFlow.Verification(
                            VerificationArgs(
                                VerificationArgs.Step.Documents
                            )
                        )
                    )
                }
            }
            is Deeplink.ClosestCars -> {
                // Set even when the user is not yet prepared, so once closest vehicles arrive,
                // each emission selects the nearest car.
                isPickupStarted = true
                if (prepareUserForMainInteractor.isPrepared() && activeRentState == null) {
                    coordinator.navigateTo(MainScreen.CarsMap)
                    subscribeClosestCars()
                }
            }
            is Deeplink.Address -> {
                // The address flow opens only for users who have an address, and the profile is
                // read again for the address itself.
                val flag = profileInteractor.getProfile()?.user?.hasAddress ?: false

                if (flag) {
                    val address = profileInteractor.getProfile()?.user?.address
                    coordinator.startFlow(MainFlow.Address(address))
                }
            }
            is Deeplink.UserType -> {
                val user = profileInteractor.getUser()

                // A switch is requested only for non-business users who are allowed to switch.
                if (user != null && !user.isBusinessUser && user.canSwitchUserType) {
                    userTypeChangeRequester.request(UserTypeChangeRequest(true) {})
                }
            }
            is Deeplink.SubscriptionPlan -> {
                coordinator.startFlow(
                    MainFlow.Subscription(
                        SubscriptionTarget.Plan(deeplink.planId)
                    )
                )
            }
            is Deeplink.SubscriptionPromo -> {
                coordinator.startFlow(
                    MainFlow.Subscription(
                        SubscriptionTarget.Promo(deeplink.promoCode)
                    )
                )
            }
            is Deeplink.ModelCard -> {
                // With an active rent the model card is skipped and the method returns before
                // onDeeplinkHandled.
                if (activeRentState != null) {
                    return
                }
                coordinator.navigateTo(
                    MainScreen.ModelCard(
                        ModelCardArgs(deeplink.modelId)
                    )
                )

                if (deeplink.source is DeeplinkSource.Push) {
                    analytics.send(deeplinkEvents.modelCardFromPushOpened())
                }
            }
            is Deeplink.Referral -> {
                analytics.send(deeplinkEvents.referralOpened())
                coordinator.startFlow(MainFlow.Referral)
            }
            is Deeplink.Zones -> routeViewModel.showZones()
            is Deeplink.Zone -> routeViewModel.showZones(deeplink.zoneId)
            // Types not matched above go to deeplinkRouter.
            null -> {}
            else -> deeplinkRouter.route(deeplink)
        }

        analyticsSender.onDeeplinkHandled(deeplink)
    }

    fun openProfileDialog() {
        // The profile dialog opens only when a user exists.
        if (profileInteractor.getUser() != null) {
            coordinator.showDialog(MainDialog.Profile)
        }
    }

    fun updateFocusPoint() {
        showFocusPoint()
    }

    fun onCameraMoved(zoom: Double, region: VisibleRegion) {
        // The region is stored first, so a route to a car selected afterwards uses the area that
        // is on screen now.
        visibleRegion = region
        renderLayers(zoom)
        renderCars(zoom, region)
        renderGasStations(zoom, region)
        renderRegions(zoom, region)
        showFocusPoint()
    }

    fun onMapClick() {
        // While no rent is shown, a map tap returns the coordinator to CarsMap.
        if (!isClosed) {
            coordinator.navigateTo(MainScreen.CarsMap)
        }
    }

    /** Debug builds only: moves the rented car to the long-pressed point. */
    fun onMapLongClick(point: GeoPoint) {
        if (appInfoProvider.isDebug()) {
            val carId = activeRentState?.car?.id
            if (carId != null) {
                coordinatesSubscription?.g()
                // After the move the rent is refreshed so the car's new location can come back
                // through the rent stream. The block given to l shows a toast, and the block given
                // to v receives the chain.
                coordinatesSubscription = devToolsInteractor.moveCar(carId, point)
                    .c(rentPublisher.refresh())
                    .z(schedulers.io())
                    .s(schedulers.main())
                    .l { viewState.showToast("Failed to change car coordinates") }
                    .v()
            }
        }
    }

    fun onRouteButtonClick() {
        rentViewModel.onRouteClick()
    }

    fun renderCars(zoom: Double, region: VisibleRegion) {
        // The camera jump set up by onClosestCars happens once, at this camera callback's zoom.
        if (pendingCameraMove) {
            viewState.moveCameraToPoints(closestCars, zoom)
            closestCars = null
            pendingCameraMove = false
        }
        viewStateHolder.renderCars(zoom, region, isClosed, rentViewModel.isRouteShown())
    }

    fun renderGasStations(zoom: Double, region: VisibleRegion) {
        // A missing rent or permission counts as not allowed to ride to gas stations.
        viewStateHolder.renderGasStations(
            zoom,
            region,
            isRideRent,
            activeRentState?.permissions?.canRideToGasStation.orFalse()
        )
    }

    fun renderRegions(zoom: Double, region: VisibleRegion) {
        viewStateHolder.renderRegions(zoom, region)
    }

    fun renderLayers(zoom: Double) {
        // Draws the cars, gas stations and regions layers for the given zoom.
        viewStateHolder.renderLayer(MapLayer.Cars, zoom)
        viewStateHolder.renderLayer(MapLayer.GasStations, zoom)
        viewStateHolder.renderLayer(MapLayer.Regions, zoom)
    }

    fun onMyLocationClick() {
        val status = rentCarStatus
        // While riding, the camera goes to the car, or gets an empty list when the car has no
        // location. Otherwise the choice runs in order: a pending route target, then closest cars
        // for a prepared user, then a forced prepare.
        if ((status as? RentStatus.InRide)?.rideState == RideState.IN_RIDING) {
            val carPoint = activeRentState?.car?.location?.point
            viewState.moveCamera(if (carPoint != null) listOf(carPoint) else emptyList(), true)
        } else {
            val target = viewStateHolder.getRouteTarget()
            if (target != null) {
                rentViewModel.buildRoute(target, true)
            } else if (prepareUserForMainInteractor.isPrepared()) {
                subscribeClosestCars()
            } else {
                setTariffState(true)
            }
        }
    }

    fun onRouteDismissed() {
        rentViewModel.onRouteDismissed()
    }

    fun onRegionSelected(regionId: String, closeCard: Boolean) {
        if (closeCard) {
            coordinator.navigateTo(MainScreen.CarsMap)
        }
        val item = viewStateHolder.findRegion(regionId)
        if (item != null) {
            changeSubscription?.g()
            // changeRegion handles its own errors, so empty handlers are passed here.
            changeSubscription = changeRegion(item.region as Region).x({}, {})
        }
    }

    fun onErrorDialogRetry(requestCode: Int) {
        // Only request code 1, used by setTariffState's error dialog, triggers a retry.
        if (requestCode == 1) {
            setTariffState(lastForcePrepare)
        }
    }

    fun onGasStationRouteRequested(show: Boolean, destination: GeoPoint) {
        if (show) {
            // The route starts at the rented car, then at the user, and finally at the destination
            // itself when neither is known.
            val start = activeRentState?.car?.location?.point ?: userLocation ?: destination
            carsListViewModel.showRoute(start, destination)
        } else {
            carsListViewModel.hideRoute()
        }
    }

    override fun onDestroy() {
        // Ends the streams and delegates set up in onFirstViewAttach, and stops the cars
        // interactor started there.
        super.onDestroy()
        mapActionsSubscription?.g()
        userTypeSubscription?.g()
        cardSubscription?.g()
        refuelSubscription?.g()
        rentRefreshSubscription?.g()
        invoiceSubscription?.g()
        prepareSubscription?.g()
        closestGasStationsSubscription?.g()
        feedbackDelegate.release()
        viewStateHolder.release()
        carsInteractor.destroy()
        invoiceObserver.destroy()
        mapViewModel.release()
        actionsViewModel.release()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        carsInteractor.start()
        subscribeMapActions()
        subscribeCarCardActions()
        subscribeCarRefuel()
        subscribeInvoices()
        // A car found by the radar goes through onTextChanged, so it is ignored during a rent and
        // forces a prepare for unprepared users.
        radarViewModel.setOnCarFoundListener { carId: String -> onTextChanged(carId) }
        radarViewModel.setOnRefreshListener { subscribeAllCars() }
        // A null point clears the highlight, the selection and the car route. Otherwise the car is
        // highlighted and a route is built using the last visible region.
        actionsViewModel.setOnSelectionChangedListener { carId: String, point: GeoPoint? ->
            if (point == null) {
                viewStateHolder.clearHighlightedCar()
                viewStateHolder.clearSelection()
                rentViewModel.hideRoute()
            } else {
                viewStateHolder.highlightCar(carId)
                rentViewModel.buildRouteToCar(point, visibleRegion)
            }
        }
        feedbackDelegate.start()
        // Marks the first launch for the next onScreenShown.
        isPaymentStarted = true
        subscribeSupportEvents()
        subscribeUserTypeChanges()
    }

    fun onZonesRequested(region: VisibleRegion?) {
        routeViewModel.showZones(region = region)
    }

    fun onZonesChanged(zones: List<Zone>) {
        routeViewModel.setZones(zones)
    }

    fun onSupportClick() {
        // The analytics event depends on whether a rent is active when support is clicked.
        analytics.send(if (activeRentState == null) supportEvents.supportClickedWithoutRent() else supportEvents.supportClickedWithRent())
        coordinator.showOverlay(MainOverlay.Support(supportSource))
    }

    fun loadClosestGasStations() {
        closestGasStationsSubscription?.g()
        closestGasStationsSubscription = getGasStationsClosestToVehicleInteractor.get()
            .w { (carPoint, gasStations) -> gasStations.map { it.point } + carPoint }
            .f(500L, TimeUnit.MILLISECONDS)
            .G(schedulers.io())
            .y(schedulers.main())
            .E({ points -> viewState.fitPoints(points) }, { e -> jb1.a_2.d(e) })
    }

    // The first call runs setTariffState with the given force. Later calls force a prepare only
    // when forced with an incomplete profile; otherwise they start the map again. For example, a
    // later call with force true and a complete profile goes to startMap.
    fun onScreenShown(force: Boolean) {
        val needsPrepare = force && !prepareUserForMainInteractor.isProfileComplete()
        val firstLaunch = isPaymentStarted
        if (firstLaunch) {
            setTariffState(force)
        } else if (!firstLaunch && needsPrepare) {
            setTariffState(true)
        } else {
            startMap()
        }
        isPaymentStarted = false
    }

    fun onUpdateLaterClicked() {
        analytics.send(updateDialogEvents.laterClicked())
    }

    companion object
}
