/*
 * Hosts a native map view inside Compose, driven by a MapComposableState. The view is built once
 * per state object. It either reuses a map already held by the state or creates a new one from the
 * state's options and stores the result back into the state. The current settings and callbacks
 * from the state are then pushed into a MapViewWrapper, and the state keeps that wrapper as its
 * internal link until AndroidView releases the view.
 */
package ru.alneria.sdk.compose.map

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.viewinterop.AndroidView

import ru.alneria.sdk.compose.map.internal.MapComposablePlaceholder
import ru.alneria.sdk.compose.map.internal.MapViewInternal
import ru.alneria.sdk.compose.map.internal.MapViewWrapper

/**
 * Composable function that wraps [DGis.Map].
 *
 * @param modifier Modifier to apply to this layout node.
 * @param state State of the [MapComposable] that modifies [DGis.Map] appearance.
 */
@Composable
fun MapComposable(
    modifier: Modifier = Modifier,
    state: MapComposableState
) {
    // In inspection or preview mode no native view is created; a placeholder is drawn instead and
    // the function returns early.
    if (LocalInspectionMode.current) {
        MapComposablePlaceholder(modifier)
        return
    }

    // Keying on the state object means passing a different state discards the remembered wrapper
    // and builds a fresh view for it.
    key(state) {
        val context = LocalContext.current
        val wrapper = remember {
            val existingMap = state.map.value
            // With no existing map, the theme is copied into mapOptions before the view is
            // constructed, and the map the view yields is handed back through setMap.
            val mapViewInternal = existingMap?.let { MapViewInternal(context, it) } ?: run {
                state.mapOptions.theme = state.theme.value
                MapViewInternal(context, state.mapOptions).apply {
                    getMap { state.setMap(it) }
                }
            }
            MapViewWrapper(mapViewInternal).apply {
                if (existingMap != null) {
                    // An existing map was not created with the state's options, so apply the theme to it.
                    updateTheme(state.theme.value)
                }
                updateCopyrightMargins(state.copyrightMargins.value)
                updateCopyrightGravity(state.copyrightGravity.value)
                updateShowApiVersionInCopyrightView(state.showApiVersionInCopyright.value)
                updateMaxFps(state.maxFps.value)
                updatePowerSavingMaxFps(state.powerSavingMaxFps.value)
                updateFpsCounterCallback(state.fpsCounterCallback)
                updateTouchEventsObserver(state.touchEventsObserver)
                updateObjectTappedCallback(state.objectTappedCallback)
                updateObjectLongTouchCallback(state.objectLongTouchCallback)
                state.copyrightUriOpener?.let { updateCopyrightUriOpener(it) }
                // The wrapper is published so the state can forward later changes to the live
                // view.
                state.internalState = this
            }
        }

        // onRelease unlinks the state first and then clears the wrapper when the view leaves
        // composition.
        AndroidView(
            factory = { wrapper.mapView },
            modifier = modifier,
            onRelease = {
                state.internalState = null
                wrapper.clear()
            }
        )
    }
}
