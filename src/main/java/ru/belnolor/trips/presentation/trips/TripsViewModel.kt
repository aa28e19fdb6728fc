/*
 * Drives a paged list of trips. A Pager loads pages through the interactor on the io scheduler and
 * hands every state change to onState, which records it in a shared cache and turns it into screen
 * state or a one-shot navigation action. Route options for a page go out as a ShowRoutes action.
 * The route bitmaps come back through onRouteOptionsChanged and are merged into the last data
 * page. Opening the screen and each debt payment status change refresh the pager.
 */
package ru.belnolor.trips.presentation.trips

import android.graphics.Bitmap
import b50.ErrorMapper
import cr1.TripRouteMapOptionsMapper
import dr1.TripsCache
import dr1.TripsState
import er1.TripListItem
import fa0.DebtPayStatusObserver
import fr1.TripsMapper
import io.reactivex.rxjava3.kotlin.subscribeBy
import iq1.TripsEvents
import jq1.Trip
import k40.Pager
import kq1.TripsInteractor
import kt1.Schedulers
import mq1.NavigationMapper
import mq1.TripsDestination
import o90.Coordinator
import oj1.TripRouteResult
import ru.belnolor.belnolor_core.presentation.BaseRxViewModel
import t90.mutableLiveDataOf
import t90.singleLiveEvent
import t90.synchronizedValueOf
import timber.log.Timber
import xq.Analytics
import yn0.FeatureToggle
import zn0.FeatureToggleReader
import java.util.LinkedHashMap

class TripsViewModel(
    private val tripsInteractor: TripsInteractor,
    private val schedulers: Schedulers,
    private val tripsMapper: TripsMapper,
    private val errorMapper: ErrorMapper,
    private val navigationMapper: NavigationMapper,
    private val coordinator: Coordinator<TripsDestination>,
    private val debtPayStatusObserver: DebtPayStatusObserver,
    private val analytics: Analytics,
    private val events: TripsEvents,
    private val tripRouteMapOptionsMapper: TripRouteMapOptionsMapper,
    private val featureToggleReader: FeatureToggleReader,
) : BaseRxViewModel() {

    val state = mutableLiveDataOf(TripsState(emptyList(), true, false, false))
    val navigation = singleLiveEvent<TripsAction>()

    /**
     * Keeps the latest pager state and the route bitmaps by key together, so a bitmap that arrives
     * later can be applied to the current page without a new load.
     */
    private val tripsCache = synchronizedValueOf(TripsCache(Pager.State.Loading, LinkedHashMap<String, Bitmap>()))

    private val pager = Pager(
        pageSize = { PAGE_SIZE },
        loadPage = { page ->
            tripsInteractor
                .load(page, PAGE_SIZE)
                .map { trips ->
                    // Trips with a known route also get map options for rendering their route images
                    tripsMapper.mapTrips(trips) to trips.mapNotNull { trip ->
                        trip.route?.let { route -> tripRouteMapOptionsMapper.map(trip.id, route) }
                    }
                }
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.main())
                .map { (items, options) ->
                    if (options.isNotEmpty()) navigation.value = TripsAction.ShowRoutes(options)
                    // ShowRoutes is posted after observeOn, so navigation is set on the main
                    // scheduler; the pager itself receives only the mapped items.
                    items
                }
        },
        onState = { pagerState ->
            synchronized(tripsCache) {
                // The get and the set run under one lock on the cache object, so code locking the
                // same object never sees them split.
                tripsCache.set(tripsCache.get().copy(pagerState = pagerState))
            }
            when (pagerState) {
                is Pager.State.Loading ->
                    state.value = state.value?.copy(items = emptyList(), isLoading = true, isRefreshing = false, hasError = false)
                is Pager.State.Refreshing ->
                    state.value = state.value?.copy(items = emptyList(), isLoading = false, isRefreshing = true, hasError = false)
                is Pager.State.Data -> applyPage(pagerState)
                is Pager.State.Error -> {
                    // An Error keeps the current items and only posts ShowError.
                    Timber.e(pagerState.error)
                    // The callback reloads the pager only when the action string is "retry".
                    navigation.value = TripsAction.ShowError(errorMapper.map(pagerState.error)) { action ->
                        if (action == "retry") reloadPager()
                    }
                }
                is Pager.State.Failed -> state.value = state.value?.let { current ->
                    Timber.e(pagerState.error)
                    // Unlike Error, Failed clears the list and records the failure in the state
                    // through hasError.
                    current.copy(items = emptyList(), isLoading = false, isRefreshing = false, hasError = true)
                }
            }
        },
    )

    /**
     * Shared by the public reload and the ShowError retry callback.
     */
    private fun reloadPager() {
        pager.reload()
    }

    fun reload() {
        reloadPager()
    }

    fun refreshPager() {
        pager.refresh()
    }

    /**
     * Rebuilds items from the page plus every cached route bitmap; isPagerExpanded follows
     * hasMore, so a page with more to load is mapped as expanded.
     */
    private fun applyPage(data: Pager.State.Data<TripListItem>) {
        state.value = state.value?.copy(
            items = tripsMapper.map(
                tripsWithoutOptions = data.items,
                newOptions = tripsCache.get().options,
                isPagerExpanded = data.hasMore,
            ),
            isLoading = false,
            isRefreshing = false,
        )
    }

    /**
     * Tracks the screen opening, then starts the first load.
     */
    override fun onPrepare() {
        super.onPrepare()
        analytics.track(events.screenOpened())
        pager.refresh()
        // Each emitted debt payment status triggers another refresh; the subscription is
        // registered under the key "status".
        addJob(
            debtPayStatusObserver
                .observe()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.main())
                .subscribeBy(
                    onError = Timber::e,
                    onNext = { pager.refresh() },
                ),
            "status",
        )
    }

    override fun onCleared() {
        pager.destroy()
        super.onCleared()
    }

    /**
     * Navigates only when the trip has a car; with a null car nothing happens.
     */
    fun openTrip(trip: Trip) = trip.car
        ?.let { car -> coordinator.navigate(navigationMapper.map(trip.id, car)) }

    fun openTripDetails(trip: Trip) = coordinator.navigate(
        navigationMapper.details(trip.id),
    )

    /**
     * Stores the bitmap under its key, replacing any earlier one. The page is re-applied only
     * while the pager holds Data; otherwise the bitmap waits in the cache for the next applyPage.
     */
    fun onRouteOptionsChanged(result: TripRouteResult) {
        tripsCache
            .get()
            .options[result.key] = result.value
        (tripsCache.get().pagerState as? Pager.State.Data<TripListItem>)?.also(::applyPage)
    }

    /**
     * The toggle is read on each call and picks the new actions flow when enabled, else the legacy
     * flow.
     */
    fun openTripActions(trip: Trip) {
        val flow = if (featureToggleReader.isEnabled(FeatureToggle.Trips.TRIP_ACTIONS)) {
            navigationMapper.actions(trip)
        } else {
            navigationMapper.legacyActions(trip)
        }

        coordinator.navigate(flow)
    }

    private companion object Defaults {
        /**
         * Used both as the pager's page size and as the limit passed to the interactor.
         */
        private const val PAGE_SIZE = 15
    }
}
