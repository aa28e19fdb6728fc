/*
 * Holds the settings of a Compose map and passes them on to a MapViewWrapper stored in
 * internalState. Each setting lives in a private MutableStateFlow that is exposed read-only. Its
 * setter writes the flow and then, if a wrapper is present, pushes the same value to it, so
 * changes made while no wrapper exists are kept only in the flows. Callback properties are plain
 * fields that are forwarded the same way. The map itself is a StateFlow that is filled once from
 * inside the module, and snapshot and gesture access go through the wrapper, returning null when
 * there is none.
 */
package ru.alneria.sdk.compose.map

import android.view.Gravity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.alneria.sdk.Future
import ru.alneria.sdk.compose.map.internal.MapViewWrapper
import ru.alneria.sdk.map.Alignment
import ru.alneria.sdk.map.Fps
import ru.alneria.sdk.map.GestureManager
import ru.alneria.sdk.map.ImageData
import ru.alneria.sdk.map.Map
import ru.alneria.sdk.map.MapOptions
import ru.alneria.sdk.map.MapTheme
import ru.alneria.sdk.map.RenderedObjectInfo
import ru.alneria.sdk.map.TouchEventsObserver

class MapComposableState(internal val mapOptions: MapOptions) {
    private val _map = MutableStateFlow<Map?>(null)

    // The map may be assigned only once.
    internal fun setMap(map: Map) {
        // A second call fails with IllegalStateException and leaves the first map in place.
        check(this._map.value == null)
        this._map.value = map
    }
    /**
     * Collectors see null until setMap runs, and after that the single map value.
     */
    val map = _map.asStateFlow()

    private val _theme = MutableStateFlow(MapTheme.defaultTheme)
    val theme = _theme.asStateFlow()
    fun setTheme(value: MapTheme) {
        this._theme.value = value
        internalState?.updateTheme(value)
    }

    private val _copyrightMargins = MutableStateFlow(MapComposableDefaults.copyrightMargins)
    val copyrightMargins = _copyrightMargins.asStateFlow()
    fun setCopyrightMargins(value: CopyrightMargins) {
        _copyrightMargins.value = value
        internalState?.updateCopyrightMargins(value)
    }

    private val _copyrightGravity = MutableStateFlow(Gravity.BOTTOM or Gravity.END)
    val copyrightGravity = _copyrightGravity.asStateFlow()
    fun setCopyrightGravity(value: Int) {
        _copyrightGravity.value = value
        internalState?.updateCopyrightGravity(value)
    }

    private val _showApiVersionInCopyright = MutableStateFlow(false)
    val showApiVersionInCopyright = _showApiVersionInCopyright.asStateFlow()
    fun setShowApiVersionInCopyright(value: Boolean) {
        _showApiVersionInCopyright.value = value
        internalState?.updateShowApiVersionInCopyrightView(value)
    }

    internal var copyrightUriOpener: ((String) -> Unit)? = null
        set(value) {
            // A null opener is stored in the field but not passed to the wrapper.
            if (value != null) {
                internalState?.updateCopyrightUriOpener(value)
            }
            field = value
        }
    fun setCopyrightUriOpener(opener: (String) -> Unit) {
        copyrightUriOpener = opener
    }

    var fpsCounterCallback: ((Fps) -> Unit)? = null
        set(value) {
            field = value
            internalState?.updateFpsCounterCallback(value)
        }

    var objectTappedCallback: ((RenderedObjectInfo) -> Unit)? = null
        set(value) {
            field = value
            internalState?.updateObjectTappedCallback(value)
        }

    var objectLongTouchCallback: ((RenderedObjectInfo) -> Unit)? = null
        set(value) {
            field = value
            internalState?.updateObjectLongTouchCallback(value)
        }

    var touchEventsObserver: TouchEventsObserver? = null
        set(value) {
            field = value
            internalState?.updateTouchEventsObserver(value)
        }

    private val _maxFps = MutableStateFlow<Fps?>(null)
    val maxFps = _maxFps.asStateFlow()
    fun setMaxFps(value: Fps?) {
        _maxFps.value = value
        internalState?.updateMaxFps(value)
    }

    private val _powerSavingMaxFps = MutableStateFlow<Fps?>(null)
    val powerSavingMaxFps = _powerSavingMaxFps.asStateFlow()
    fun setPowerSavingMaxFps(value: Fps?) {
        _powerSavingMaxFps.value = value
        internalState?.updatePowerSavingMaxFps(value)
    }

    /**
     * While this is null, setters only record values in their flows or fields, and takeSnapshot
     * and gestureManager return null.
     */
    internal var internalState: MapViewWrapper? = null

    fun takeSnapshot(alignment: Alignment = Alignment.BOTTOM_RIGHT): Future<ImageData>? {
        return internalState?.takeSnapshot(alignment)
    }

    fun gestureManager(): GestureManager? {
        return internalState?.gestureManager()
    }
}
