/*
 * Turns map inputs into map events delivered through a single-shot live event. A zoom input emits
 * its point at once. Every other input fetches a location and emits it together with an optional
 * zoom level.
 */
package ru.belnolor.map.presentation

import b50.LocationResult
import d50.SchedulersProvider
import fn.subscribeBy
import hm.Single
import jb1.Timber
import ru.belnolor.core.legacy.presentation.BaseRxViewModel
import tn0.LocationInteractor
import vn0.MapEvent
import vn0.MapInput
import z60.LiveDataFactory

class DeliMapViewModel(
    private val initialLocationInteractor: LocationInteractor,
    private val schedulers: SchedulersProvider,
) : BaseRxViewModel() {

    private val state = LiveDataFactory.singleLiveEvent<MapEvent>()
    fun getState() = state

    /**
     * The fetch runs on the io scheduler and the result is delivered on main, so setValue is
     * called on the main thread. Errors are only logged and emit no event. The subscription is
     * added to this view model's disposables.
     */
    private fun subscribeLocation(source: Single<LocationResult>, zoom: Double? = null) {
        addDisposable(
            source
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.main())
                .subscribeBy(Timber::e) { location -> state.setValue(MapEvent.LocationUpdate(location, zoom)) }
        )
    }

    fun handleEvent(event: MapInput?) {
        // Locate uses the user's location at zoom 9.0. A null event or any other action falls to
        // the last branch, which uses the initial location with no zoom.
        when (val action = event?.action) {
            is MapInput.Action.Zoom -> state.setValue(MapEvent.Shown(action.point))
            is MapInput.Action.Locate -> subscribeLocation(initialLocationInteractor.getUserLocation(), 9.0)
            else -> subscribeLocation(initialLocationInteractor.getInitialLocation())
        }
    }
}
