/*
 * Carries overlay events to the listener set through MapOverlay.setOnActionListener.
 */
package ru.belnolor.cars.ui.view.map_overlay

import ru.belnolor.cars.ui.view.map_overlay.compose.OverlayState

internal interface MapOverlayCallback {

    fun onInsetsChanged(insets: OverlayState.Insets)

    fun onAction(action: MapOverlayAction)
}
