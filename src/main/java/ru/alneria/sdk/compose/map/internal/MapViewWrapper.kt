/*
 * Caches the last value pushed for each map-view setting so equal repeated updates can return
 * early. It also swaps tap listeners and manages the FPS channel subscription. The init block
 * registers a ready callback that marks the map ready and connects any FPS callback set before
 * then; afterwards updateFpsCounterCallback connects directly. clear resets readiness and closes
 * the FPS connection.
 */
package ru.alneria.sdk.compose.map.internal

import ru.alneria.sdk.compose.map.CopyrightMargins
import ru.alneria.sdk.map.Alignment
import ru.alneria.sdk.map.Fps
import ru.alneria.sdk.map.MapTheme
import ru.alneria.sdk.map.RenderedObjectInfo
import ru.alneria.sdk.map.TouchEventsObserver

/**
 * Forwards settings to [mapView], skipping updates whose value has not changed.
 */
internal class MapViewWrapper(val mapView: MapViewInternal) {

    private var theme: MapTheme? = null
    private var copyrightMargins: CopyrightMargins? = null
    private var objectTappedCallback: ((RenderedObjectInfo) -> Unit)? = null
    private var objectLongTouchCallback: ((RenderedObjectInfo) -> Unit)? = null
    private var copyrightGravity: Int? = null
    private var copyrightUriOpener: ((String) -> Unit)? = null
    private var showApiVersionInCopyrightView: Boolean? = null
    private var maxFps: Fps? = null
    private var powerSavingMaxFps: Fps? = null
    private var touchEventsObserver: TouchEventsObserver? = null
    private var fpsCounterCallback: ((Fps) -> Unit)? = null
    private var fpsConnection: AutoCloseable? = null
    /**
     * Set only from the getMap callback; gates whether updateFpsCounterCallback may connect
     * immediately.
     */
    private var mapReady: Boolean = false

    init {
        // Runs after the view attaches. If an FPS callback was supplied earlier, this is where it
        // first connects.
        mapView.getMap {
            this.mapReady = true
            fpsCounterCallback?.let {
                this.fpsConnection = mapView.fpsChannel.connect(it)
            }
        }
    }

    fun clear() {
        mapReady = false
        fpsConnection?.close()
    }

    fun updateTheme(value: MapTheme) {
        if (theme == value) return
        theme = value
        mapView.theme = value
    }

    fun updateCopyrightMargins(value: CopyrightMargins) {
        if (copyrightMargins == value) return
        mapView.setCopyrightMargins(value.left, value.top, value.right, value.bottom)
    }

    fun updateObjectTappedCallback(value: ((RenderedObjectInfo) -> Unit)?) {
        // Lambdas compare by identity, so a freshly created lambda counts as a change and triggers
        // a swap.
        if (objectTappedCallback == value) return
        // The old listener is removed before the new one is added, so this wrapper keeps at most
        // one tap listener attached; passing null only detaches.
        objectTappedCallback?.let { mapView.removeObjectTappedCallback(it) }
        objectTappedCallback = value
        value?.let { mapView.addObjectTappedCallback(it) }
    }

    fun updateObjectLongTouchCallback(value: ((RenderedObjectInfo) -> Unit)?) {
        if (objectLongTouchCallback == value) return
        // Same swap as for taps, using the long-touch add and remove calls.
        objectLongTouchCallback?.let { mapView.removeLongTouchCallback(it) }
        objectLongTouchCallback = value
        value?.let { mapView.addObjectLongTouchCallback(it) }
    }

    fun updateCopyrightGravity(value: Int) {
        if (copyrightGravity != null && copyrightGravity == value) return
        mapView.copyrightGravity = value
    }

    fun updateCopyrightUriOpener(value: (String) -> Unit) {
        if (copyrightUriOpener == value) return
        copyrightUriOpener = value
        // The view gets a new wrapping lambda; the cache holds the caller's lambda, so the
        // comparison above stays meaningful.
        mapView.uriOpener = { uri -> value(uri) }
    }

    fun updateShowApiVersionInCopyrightView(value: Boolean) {
        if (showApiVersionInCopyrightView == value) return
        showApiVersionInCopyrightView = value
        mapView.showApiVersionInCopyrightView = showApiVersionInCopyrightView!!
    }

    fun updateMaxFps(value: Fps?) {
        // Null is cached and forwarded like any value. A first call with null matches the initial
        // null cache and returns without touching the view, while going from a limit to null still
        // reaches the view.
        if (maxFps == value) return
        maxFps = value
        mapView.maxFps = maxFps
    }

    fun updatePowerSavingMaxFps(value: Fps?) {
        if (powerSavingMaxFps == value) return
        powerSavingMaxFps = value
        mapView.powerSavingMaxFps = powerSavingMaxFps
    }

    fun updateTouchEventsObserver(value: TouchEventsObserver?) {
        if (touchEventsObserver == value) return
        touchEventsObserver = value
        mapView.touchEventsObserver = touchEventsObserver
    }

    fun updateFpsCounterCallback(value: ((Fps) -> Unit)?) {
        if (fpsCounterCallback == value) return
        fpsCounterCallback = value
        // Closes the old subscription before any new connect, so a changed callback never leaves
        // two listeners. Example: an update with cb before ready only stores cb; the ready
        // callback in init then connects cb.
        fpsConnection?.close()
        if (fpsCounterCallback != null && mapReady) {
            fpsConnection = mapView.fpsChannel.connect(fpsCounterCallback!!)
        }
    }

    /**
     * Pass-throughs to the wrapped view, with no caching.
     */
    fun takeSnapshot(copyrightPosition: Alignment) = mapView.takeSnapshot(copyrightPosition)
    fun gestureManager() = mapView.gestureManager
}
