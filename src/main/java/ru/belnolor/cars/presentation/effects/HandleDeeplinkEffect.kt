/*
 * Routes an incoming map deeplink to the right screen, follow-up map intent, filter change or
 * holder. The link comes from the intent, or else from push info. Radar, search, filter and
 * car-selection links act only while no rent is current. Links that need cars on the map wait for
 * the first non-empty cars state. Nearest-car and screen-action links are parked in holders while
 * the start scenario is blocked. That check reads a different observer depending on the
 * NewMapStartScenario flag. With that flag on, every call ends by publishing the Deeplink blocker
 * step.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import kotlinx.coroutines.flow.first
import ru.belnolor.analytics.Analytics
import ru.belnolor.cars.data.interactor.MapMediator
import ru.belnolor.cars.domain.analytics.deeplink.CarsDeeplinkEvents
import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.cars.domain.entity.CarInfoId
import ru.belnolor.cars.domain.entity.StartAppBlockerStep
import ru.belnolor.cars.domain.interactor.CarsMapBlockersObserver
import ru.belnolor.cars.domain.interactor.StartAppBlockerStepObserver
import ru.belnolor.cars.domain.interactor.StartAppBlockerStepPublisher
import ru.belnolor.cars.domain.interactor.UserInteractionObserver
import ru.belnolor.cars.navigation.CarsPath
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.data.MapIntent.SelectCar
import ru.belnolor.cars.presentation.data.MapIntent.SelectClosestCar
import ru.belnolor.cars.presentation.data.MapIntent.StartUpdateCars
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplinkType
import ru.belnolor.deeplink.domain.data.interactor.DeeplinkHolder
import ru.belnolor.deeplink.domain.navigation.DeeplinkRouter
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.maas.navigation.MaasStartParams
import ru.belnolor.notification.domain.interactor.PushInfoInteractor
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.rent.domain.interactor.RentPublisher
import ru.belnolor.search.domain.interactor.ActiveFiltersChanger
import ru.belnolor.search.domain.interactor.ActiveFiltersObserver
import ru.belnolor.search.navigation.DeliSearchStartParams
import ru.belnolor.search.navigation.DeliSearchStartParams.Destination
import ru.belnolor.support.navigation.SupportStartParams
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

/**
 * Nearest-car links enter their holder only when the start scenario is blocked. Screen-action
 * links enter theirs on every call, so a later CheckScreenAction step can find them.
 */
internal class HandleDeeplinkEffect(
    private val getPushInfoInteractor: PushInfoInteractor,
    private val rentObserver: RentObserver,
    private val rentPublisher: RentPublisher,
    private val coordinator: Coordinator<CarsPath>,
    private val deeplinkRouter: DeeplinkRouter,
    private val analytics: Analytics,
    private val carsDeeplinkEvents: CarsDeeplinkEvents,
    private val mapMediator: MapMediator,
    private val activeFiltersObserver: ActiveFiltersObserver,
    private val activeFiltersChanger: ActiveFiltersChanger,
    private val carsMapBlockersObserver: CarsMapBlockersObserver,
    private val startAppBlockerStepObserver: StartAppBlockerStepObserver,
    private val startAppBlockerStepPublisher: StartAppBlockerStepPublisher,
    private val userInteractionObserver: UserInteractionObserver,
    private val screensActionDeeplinkHolder: DeeplinkHolder<DeliDeeplink.Action>,
    private val nearestCarDeeplinkHolder: DeeplinkHolder<DeliDeeplink.NearestCar>
) : MapEffect<MapIntent.HandleDeeplink> {

    override fun apply(
        intent: MapIntent.HandleDeeplink,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // The Elvis operator short-circuits: when the intent carries a deeplink, push info is
        // neither read nor cleared. Otherwise the push deeplink is read and clear() runs before
        // any branch. If both are null, the null falls through to the else branch.
        when (val deeplink = intent.deeplink ?: getPushInfoInteractor.getDeeplink().also { getPushInfoInteractor.clear() }) {
            is DeliDeeplink.Radar -> {
                whenNoRentActive { openRadar() }
            }

            is DeliDeeplink.RadarActive -> {
                whenNoRentActive { openRadarActive() }
            }

            is DeliDeeplink.RadarSettings -> {
                whenNoRentActive { openRadarSettings() }
            }

            is DeliDeeplink.Search -> {
                whenNoRentActive { openSearch(coroutineScope) }
            }

            is DeliDeeplink.CarInfo -> {
                whenNoRentActive { selectCarInfo(intentsOut, deeplink) }
            }

            is DeliDeeplink.CarCard -> {
                whenNoRentActive { selectCarCard(intentsOut, deeplink) }
            }

            is DeliDeeplink.Rent -> {
                // Unlike most branches, this one is not gated on the absence of a rent. Publishing
                // suspends, so it runs on the given scope, and failures go to Timber.e.
                coroutineScope.launchWithStrategy(
                    { rentPublisher.awaitPublish() },
                    Timber::e
                )
            }

            is DeliDeeplink.NearestCar -> {
                // While blocked, the link is only stored and nothing is navigated.
                // ignoreAutoChoose = true is passed on the SelectClosestCar intent built in the
                // other branch.
                if (isStartScenarioBlocked()) {
                    nearestCarDeeplinkHolder.set(deeplink)
                } else {
                    intentsOut(
                        listOf(
                            SelectClosestCar(
                                modelId = deeplink.modelId,
                                isCardExpanded = deeplink.isCardExpanded,
                                ignoreAutoChoose = true
                            )
                        )
                    )
                    // The SelectClosestCar intent is emitted before navigating back to the cars
                    // screen.
                    coordinator.navigate(CarsPath.Cars)
                }
            }

            is DeliDeeplink.Car -> {
                whenNoRentActive { openMaas(deeplink) }
            }

            is DeliDeeplink.Filters -> {
                whenNoRentActive { handleFiltersDeeplink(deeplink, coroutineScope) }
            }

            is DeliDeeplink.CarTypeFilter -> {
                whenNoRentActive { handleCarTypeFilter(deeplink, intentsOut, coroutineScope) }
            }

            is DeliDeeplink.Action -> {
                // The link is stored whether or not the scenario is blocked. Only the follow-up
                // check intent depends on isStartScenarioBlocked.
                screensActionDeeplinkHolder.set(deeplink)
                if (isStartScenarioBlocked().not()) {
                    intentsOut(listOf(MapIntent.StartAppBlockerStep.CheckScreenAction))
                }
            }

            is DeliDeeplink.EmailConfirmation -> {
                // Both conditions must hold: no current rent and no last user interaction. If
                // either exists, the link is dropped silently.
                if (rentObserver.getCurrentRent() == null
                    && userInteractionObserver.getLast() == null
                ) {
                    coordinator.navigate(CarsPath.EmailConfirmation(false))
                }
            }

            is DeliDeeplink.EmailConfirmed -> {
                // Unlike EmailConfirmation, this navigates with no rent or interaction check,
                // passing true instead of false.
                coordinator.navigate(CarsPath.EmailConfirmation(true))
            }

            is DeliDeeplink.FosSupport -> {
                val params = SupportStartParams(source = SupportStartParams.Source.MAP)
                coordinator.navigate(CarsPath.Support(params))
            }

            is DeliDeeplink.GetBookingPackages -> {
                val rent = rentObserver.getCurrentRent()
                // A null rent makes the safe call yield null, and null is not RentState.Book, so
                // only an active booking opens the packages screen.
                val isBooking = rent?.state is RentState.Book
                if (isBooking) {
                    coordinator.navigate(CarsPath.GetBookingPackages)
                }
            }

            else -> {
                // This branch also catches the case where neither the intent nor push info had a
                // deeplink. Null is ignored, and any other type goes to the shared deeplink
                // router.
                if (deeplink != null) {
                    deeplinkRouter.navigate(deeplink)
                }
            }
        }
        // This runs after every branch, including a null deeplink, a parked link, or a branch
        // skipped because a rent was active.
        if (Feature.NewMapStartScenario.isEnabled()) {
            startAppBlockerStepPublisher.publishBlockerStep(StartAppBlockerStep.Deeplink)
        }
    }

    private fun openMaas(deeplink: DeliDeeplink.Car) {
        val params = MaasStartParams(vehicleNumber = deeplink.vehicleNumber)
        coordinator.navigate(CarsPath.Maas(params))
        // The analytics event is tracked after navigation and only for universal links. Other link
        // types navigate without tracking.
        if (deeplink.type is DeliDeeplinkType.Universal) {
            analytics.track(carsDeeplinkEvents.universalLinkCarEvent())
        }
    }

    private fun handleFiltersDeeplink(deeplink: DeliDeeplink.Filters, scope: CoroutineScope) {
        scope.runWhenCarsLoaded { navigateToFilters(deeplink) }
    }

    private fun navigateToFilters(deeplink: DeliDeeplink.Filters) {
        // classId wins when both ids are set. For example, classId "x" with optionId "y" opens
        // Filters("x"). If both are empty, the destination is null and the default filters screen
        // opens.
        val destination = when {
            deeplink.classId.isNotEmpty() -> Destination.Filters(deeplink.classId)
            deeplink.optionId.isNotEmpty() -> Destination.Search(deeplink.optionId)
            else -> null
        }
        val params = DeliSearchStartParams(destination)
        coordinator.navigate(CarsPath.Filters(params))
    }

    private fun handleCarTypeFilter(
        deeplink: DeliDeeplink.CarTypeFilter,
        intentsOut: (List<MapIntent>) -> Unit,
        scope: CoroutineScope
    ) {
        scope.runWhenCarsLoaded {
            applyCarTypeFilter(deeplink, intentsOut)
        }
    }

    private fun applyCarTypeFilter(
        deeplink: DeliDeeplink.CarTypeFilter,
        intentsOut: (List<MapIntent>) -> Unit
    ) {
        // The single deeplink car type is passed as a one-item list. StartUpdateCars follows so
        // the map reloads cars with the changed filters.
        activeFiltersChanger.selectModels(listOf(deeplink.carType))
        intentsOut(listOf(StartUpdateCars))
    }

    /**
     * Rent presence is checked once, synchronously. If a rent exists, the block is dropped, not
     * deferred.
     */
    private fun whenNoRentActive(block: () -> Unit) {
        val rentNotActive = rentObserver.getCurrentRent() == null
        if (rentNotActive) {
            block()
        }
    }

    /**
     * The two flags make these cases exclusive. With the flag off, blocked means the old blockers
     * are running. With the flag on, blocked means the blocker step is NOT active. For example,
     * flag on and isBlockerActive() true gives false.
     */
    private fun isStartScenarioBlocked(): Boolean {
        val blockedByOldScenario =
            carsMapBlockersObserver.isRunning() && Feature.NewMapStartScenario.isEnabled().not()
        val blockedByNewScenario =
            startAppBlockerStepObserver.isBlockerActive().not() && Feature.NewMapStartScenario.isEnabled()
        return blockedByOldScenario || blockedByNewScenario
    }

    // While neither cars nor filters are loaded, waits for the first non-empty cars state before running the block
    private fun CoroutineScope.runWhenCarsLoaded(block: () -> Unit) {
        val cars = mapMediator.carsData.cars
        val selectedFilters = activeFiltersObserver.getSelectedClasses()
        // Either source counts as loaded. With no cars but some selected classes, the block runs
        // at once without waiting.
        val isCarsNotLoaded = cars.isEmpty() && selectedFilters.isEmpty()
        if (isCarsNotLoaded) {
            // first suspends until an emitted state has a non-empty car list, so the block runs at
            // most once. If the scope is cancelled before that, it never runs.
            launchWithStrategy {
                mapMediator.observeCarsState().first { it.cars.isNotEmpty() }
                block()
            }
        } else {
            block()
        }
    }

    /**
     * Tracks the same event and opens the same RadarSetup destination as openRadarSettings.
     */
    private fun openRadar() {
        analytics.track(carsDeeplinkEvents.mapSearchRadarEvent())
        val params = DeliSearchStartParams(Destination.RadarSetup)
        coordinator.navigate(CarsPath.Filters(params))
    }

    /**
     * Opens the active-radar destination without tracking any analytics event.
     */
    private fun openRadarActive() {
        val params = DeliSearchStartParams(Destination.RadarActive)
        coordinator.navigate(CarsPath.Filters(params))
    }

    private fun openRadarSettings() {
        analytics.track(carsDeeplinkEvents.mapSearchRadarEvent())
        val params = DeliSearchStartParams(Destination.RadarSetup)
        coordinator.navigate(CarsPath.Filters(params))
    }

    private fun openSearch(scope: CoroutineScope) {
        scope.runWhenCarsLoaded { openSearchFilters() }
    }

    private fun openSearchFilters() {
        analytics.track(carsDeeplinkEvents.mapSearchEvent())
        // Default params carry no destination, unlike the radar openers.
        val params = DeliSearchStartParams()
        coordinator.navigate(CarsPath.Filters(params))
    }

    private fun selectCarInfo(
        intentsOut: (List<MapIntent>) -> Unit,
        deeplink: DeliDeeplink.CarInfo
    ) {
        // The raw car id is wrapped as CarInfoId.Id, and the card's expanded state is taken from
        // the link.
        intentsOut(
            listOf(
                SelectCar(
                    carInfoId = CarInfoId.Id(CarId(deeplink.carId)),
                    isCardExpanded = deeplink.isCardExpanded
                )
            )
        )
    }

    private fun selectCarCard(
        intentsOut: (List<MapIntent>) -> Unit,
        deeplink: DeliDeeplink.CarCard
    ) {
        // This selects by vehicle number instead of id and forwards the link's source.
        // isCardExpanded is not passed, so SelectCar's default applies.
        intentsOut(
            listOf(
                SelectCar(
                    carInfoId = CarInfoId.Number(deeplink.number),
                    source = deeplink.source
                )
            )
        )
    }
}
