/*
 * Keeps the map screen, rent navigation and several map publishers in step with the user's current
 * rent. apply cancels any earlier observer, waits for the rent publisher, then collects rentFlow.
 * Each emission takes one of two branches: with no rent, the map returns to free-car browsing;
 * with a rent, it routes to the screen for the rent's state and updates zones, controls and the
 * free-cars mode. Two in-memory caches hold the last handled rent state and refuel info, and
 * comparing against them decides one-off actions such as going to the cars screen, reloading zones
 * or loading gas stations. The collecting job is registered under a fixed key so a later
 * StartObserveRent replaces it.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.analytics.Analytics
import ru.belnolor.cars.data.analytics.CarsEvents
import ru.belnolor.cars.domain.entity.FreeCarsMode
import ru.belnolor.cars.domain.interactor.CarFocusPublisher
import ru.belnolor.cars.domain.interactor.CarSelectionMapCameraPublisher
import ru.belnolor.cars.domain.interactor.CarsMapBlockersObserver
import ru.belnolor.cars.domain.interactor.FreeCarsModeObserver
import ru.belnolor.cars.domain.interactor.FreeCarsModePublisher
import ru.belnolor.cars.domain.interactor.RentMapUpdatesPublisher
import ru.belnolor.cars.domain.interactor.StartAppBlockerStepObserver
import ru.belnolor.cars.navigation.CarsPath
import ru.belnolor.cars.navigation.RentPath
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.data.CarsNavigationMode
import ru.belnolor.cars.presentation.data.JobsHolder
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.data.registerJob
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.inner.RentRefuelInfo
import ru.belnolor.rent.domain.entity.inner.RentRideStatus
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.rent.domain.interactor.RentPublisher
import ru.belnolor.review.navigation.params.ReviewStartParams
import ru.belnolor.search.domain.interactor.ActiveFiltersChanger
import ru.belnolor.settings.domain.interactor.profile.IsUserB2bStatusInteractor
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.data.Option
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.InMemoryCache
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.wallet.domain.WalletBalanceRefresher

/**
 * Map effect for the StartObserveRent intent. It reads and writes the screen payloads only through
 * the supplier and updater lambdas passed to apply, and it asks for further work by sending
 * intents back through intentsHandler.
 */
internal class StartObserveRentEffect(
    private val rentObserver: RentObserver,
    private val rentPublisher: RentPublisher,
    private val rentCoordinator: Coordinator<RentPath>,
    private val carsCoordinator: Coordinator<CarsPath>,
    private val carsEvents: CarsEvents,
    private val analytics: Analytics,
    private val freeCarsModeObserver: FreeCarsModeObserver,
    private val freeCarsModePublisher: FreeCarsModePublisher,
    private val carSelectionMapCameraPublisher: CarSelectionMapCameraPublisher,
    private val activeFiltersChanger: ActiveFiltersChanger,
    private val carFocusPublisher: CarFocusPublisher,
    private val rentMapUpdatesPublisher: RentMapUpdatesPublisher,
    private val carsMapBlockersObserver: CarsMapBlockersObserver,
    private val startAppBlockerStepObserver: StartAppBlockerStepObserver,
    private val jobsHolder: JobsHolder,
    private val walletBalanceRefresher: WalletBalanceRefresher,
    private val userB2bStatusInteractor: IsUserB2bStatusInteractor,
) : MapEffect<MapIntent.StartObserveRent> {

    // Last handled rent state and refuel info: null before the first emission, empty once the rent is over
    private val rentStateCache = InMemoryCache<Option<RentState>?>()
    /**
     * The refuel info is nullable inside the Option, so a rent with no refuel info is stored as
     * Option(null). That reads back as null at the gas-station check, so gas stations are
     * requested again on every emission of such a rent.
     */
    private val refuelInfoCache = InMemoryCache<Option<RentRefuelInfo?>?>()

    override fun apply(
        intent: MapIntent.StartObserveRent,
        effectScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsSupplier: () -> CarsObjectsViewPayload,
        controlsSupplier: () -> CarsControlsViewPayload,
        objectsUpdater: (CarsObjectsViewPayload) -> Unit,
        controlsUpdater: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsHandler: (List<MapIntent>) -> Unit,
    ) {
        // Cancelling first keeps repeated StartObserveRent intents from leaving two collectors
        // running against the same caches.
        jobsHolder.cancel(RENT_OBSERVE_JOB)
        // Errors use a Retry strategy configured with 5_000L. The caches are not reset by this
        // effect, so a restarted collection keeps comparing against the last handled state.
        effectScope.launchWithStrategy(
                block = {
                    rentPublisher.awaitPublish()
                    rentObserver.rentFlow
                        .onEach { rent ->
                            if (rentStateCache.value == null && rent == null) {
                                // The cache is null only before the first handled emission and is
                                // never set back to null. The start event is therefore sent at
                                // most once per instance of this effect, and only when the first
                                // emission has no rent.
                                sendRentStartEvent()
                            }
                            // oldState is null both when nothing has been handled yet and when the
                            // last emission had no rent.
                            val oldState = rentStateCache.value?.value
                            // For example, if the first emission is a Book rent, oldState is null
                            // and rent is non-null, so this is true.
                            val needToGoToCars = oldState == null && rent != null
                            // True only on the emission where a previously handled rent
                            // disappears.
                            val needToCloseRent = oldState != null && rent == null

                            if (needToGoToCars) {
                                // Filters are reset before the cars screen is opened.
                                activeFiltersChanger.reset()
                                carsCoordinator.navigate(CarsPath.Cars)
                            }

                            // No-rent branch: clears focus, navigation and rent-only map state.
                            if (rent == null) {
                                if (needToCloseRent) {
                                    // LoadZones is built here without a car id, and zones are
                                    // reloaded only when a rent has just ended.
                                    intentsHandler(listOf(MapIntent.LoadZones()))
                                }
                                intentsHandler(listOf(MapIntent.StopObserveGasStationRoute))
                                rentCoordinator.navigate(RentPath.Empty)
                                freeCarsModePublisher.publishFreeCarsMode(FreeCarsMode.NotAllowed)
                                carFocusPublisher.focusCar(null)
                                intentsHandler(listOf(MapIntent.ChangeNavigationMode(false)))
                                // Removing Destination drops the finished rent's destination
                                // zone.
                                objectsUpdater(
                                    objectsSupplier().copy(
                                        allowLocation = true,
                                        zones = objectsSupplier().zones - GeoZoneType.Destination,
                                    )
                                )
                                // Both branches set dataReadyState.rent to true, so the rent part
                                // counts as ready after any emission, with or without a rent.
                                val controls = controlsSupplier()
                                controlsUpdater(
                                    controls.copy(
                                        rentCarLocation = null,
                                        navigationMode = CarsNavigationMode.NotAllowed,
                                        dataReadyState = controls.dataReadyState.copy(rent = true),
                                        showFilters = true,
                                    )
                                )
                                // This check reads the cache before it is overwritten a few lines
                                // below, so it is true only when a rent has just ended. In that
                                // case the camera moves to the user, the rent map is allowed once
                                // the move completes, and the wallet balance is refreshed. On a
                                // plain startup without a rent, the rent map is allowed at once.
                                if (rentStateCache.value?.value != null) {
                                    intentsHandler(
                                        listOf(
                                            MapIntent.MoveToUserLocation(
                                                onMoved = {
                                                    rentMapUpdatesPublisher.publishRentMapAllowed(true)
                                                }
                                            )
                                        )
                                    )
                                    refreshWalletBalance(effectScope)
                                } else {
                                    rentMapUpdatesPublisher.publishRentMapAllowed(true)
                                }
                                rentMapUpdatesPublisher.publishUpdatesAllowed(false)
                                // Option.empty marks "handled, no rent" as distinct from null
                                // ("never handled"), which stops the start event from firing
                                // again.
                                rentStateCache.value = Option.empty()
                                refuelInfoCache.value = Option.empty()
                            } else {
                                val newRentState = rent.state
                                // The when covers all RentState subtypes. The Review screen
                                // animates only when this is the very first emission, and it is
                                // told whether the previous state was Book.
                                val rentPath = when (newRentState) {
                                    is RentState.Book -> RentPath.Book
                                    is RentState.Review -> RentPath.Review(
                                        params = ReviewStartParams(
                                            carName = rent.car?.getDisplayName().orEmpty(),
                                            carNumber = rent.car?.number.orEmpty(),
                                            animated = rentStateCache.value == null,
                                            fromBookedState = rentStateCache.value?.value is RentState.Book,
                                        )
                                    )
                                    is RentState.Ride -> RentPath.Ride
                                    is RentState.Refuel -> RentPath.Refuel
                                }
                                rentCoordinator.navigate(rentPath)
                                // Focus is cleared when the rent has no car.
                                carFocusPublisher.focusCar(rent.car?.id)
                                // Gas-station route observation starts only on entering a rent
                                // from no rent or from no previous emission.
                                if (rentStateCache.value?.value == null) {
                                    intentsHandler(listOf(MapIntent.StartObserveGasStationRoute))
                                }
                                // For example, Book→Ride differs by class, so this is true.
                                // Ride(IN_WAITING)→Ride(IN_RIDING) differs by rideStatus, so this
                                // is true. Ride→Ride with the same status gives false. On the
                                // first rent the previous class is null, so this is true.
                                val needToUpdateZones =
                                    (rentStateCache.value?.value?.javaClass != newRentState.javaClass) ||
                                            (rentStateCache.value?.value as? RentState.Ride)?.rideStatus != (newRentState as? RentState.Ride)?.rideStatus
                                // allowLocation below is set to the negation of this flag.
                                val needToAllowUserPosition = newRentState is RentState.Review ||
                                        newRentState is RentState.Refuel.OnWay ||
                                        (newRentState as? RentState.Ride)?.rideStatus == RentRideStatus.IN_RIDING ||
                                        (newRentState as? RentState.Refuel.InProgress)?.rideStatus == RentRideStatus.IN_RIDING
                                if (needToUpdateZones) {
                                    // The load entry is dropped when the car has no id.
                                    intentsHandler(
                                        listOfNotNull(
                                            MapIntent.ChangeNavigationMode(false),
                                            rent.car?.id?.let(MapIntent::LoadZones)
                                        )
                                    )
                                }
                                // The Destination zone is added or replaced when the rent has one,
                                // and removed otherwise.
                                objectsUpdater(
                                    objectsSupplier().copy(
                                        allowLocation = !needToAllowUserPosition,
                                        zones = objectsSupplier().zones.let { zones ->
                                            rent.destinationZone?.let { zones + (GeoZoneType.Destination to it) }
                                                ?: (zones - GeoZoneType.Destination)
                                        },
                                    )
                                )
                                // Requests gas stations when there is no cached refuel info,
                                // including right after a rent starts, because the cache was then
                                // empty or null.
                                if (refuelInfoCache.value?.value == null) {
                                    intentsHandler(listOf(MapIntent.LoadGasStations))
                                }
                                val controls = controlsSupplier()
                                controlsUpdater(
                                    controls.copy(
                                        rentCarLocation = rent.car?.location?.latLon,
                                        navigationMode = if (newRentState is RentState.Book ||
                                            (newRentState as? RentState.Ride)?.rideStatus == RentRideStatus.IN_WAITING
                                        ) {
                                            // Navigation is offered only for Book or Ride
                                            // IN_WAITING. An already active navigation stays
                                            // active, and in any other case it starts inactive.
                                            CarsNavigationMode.Allowed(
                                                active = (controls.navigationMode as? CarsNavigationMode.Allowed)?.active.orFalse()
                                            )
                                        } else {
                                            CarsNavigationMode.NotAllowed
                                        },
                                        dataReadyState = controls.dataReadyState.copy(rent = true),
                                        showFilters = false,
                                    )
                                )
                                // The order of checks matters: NotAllowed from the rent wins
                                // first. A state change then forces Off. Otherwise the current
                                // mode is kept, but NotAllowed is lifted to Off because other cars
                                // are permitted.
                                val newFreeCarsMode = when {
                                    !rent.isShowingOtherCarsAllowed -> FreeCarsMode.NotAllowed
                                    needToUpdateZones -> FreeCarsMode.Off
                                    else -> {
                                        freeCarsModeObserver.get().let { if (it is FreeCarsMode.NotAllowed) FreeCarsMode.Off else it }
                                    }
                                }
                                freeCarsModePublisher.publishFreeCarsMode(newFreeCarsMode)
                                carSelectionMapCameraPublisher.setSelectionCamera(null)
                                // While a rent is active, rent map updates are enabled and the
                                // rent map flag is cleared. This is the opposite of the no-rent
                                // branch.
                                rentMapUpdatesPublisher.publishRentMapAllowed(false)
                                rentMapUpdatesPublisher.publishUpdatesAllowed(true)
                                // The caches are written last, so every comparison above used the
                                // previous emission's values.
                                rentStateCache.value = Option(newRentState)
                                refuelInfoCache.value = Option(rent.refuel)
                            }
                            // Runs after each emission in both branches. Without
                            // NewMapStartScenario a pending deeplink is handled once the map
                            // blockers are not running; with it, while the start-app blocker is
                            // active.
                            if ((!carsMapBlockersObserver.isRunning() && !Feature.NewMapStartScenario.isEnabled()) ||
                                (startAppBlockerStepObserver.isBlockerActive() && Feature.NewMapStartScenario.isEnabled())
                            ) {
                                intentsHandler(listOf(MapIntent.HandleDeeplink()))
                            }
                        }
                        .launchIn(this)
                },
                errorStrategy = CoroutineRunner.ErrorStrategy.Retry(5_000L)
            ).registerJob(
            key = RENT_OBSERVE_JOB,
            jobsHolder = jobsHolder
        )
    }

    /**
     * Launched as its own coroutine in the effect scope, so the wallet refresh does not hold up
     * collecting the rent flow.
     */
    private fun refreshWalletBalance(scope: CoroutineScope) {
        scope.launchWithStrategy {
            walletBalanceRefresher.refreshBalance()
        }
    }

    /**
     * Picks the account event for B2B users and the map event for everyone else, then tracks it.
     */
    private fun sendRentStartEvent() {
        val event = if (userB2bStatusInteractor.isUserB2b()) {
            carsEvents.accountEvent()
        } else {
            carsEvents.mapEvent()
        }
        analytics.track(event)
    }

    private companion object {
        /**
         * The single JobsHolder key used both to cancel and to register the rent observer.
         */
        const val RENT_OBSERVE_JOB = "rent_observe_job"
    }
}
