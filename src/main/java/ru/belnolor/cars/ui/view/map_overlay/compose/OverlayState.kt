/*
 * Holds the overlay insets as Compose state, so readers recompose whenever they are replaced.
 */
package ru.belnolor.cars.ui.view.map_overlay.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class OverlayState {

    val state: MutableState<Insets> = mutableStateOf(Insets())

    /**
     * All sides default to zero. There is no bottom inset.
     */
    data class Insets(val top: Int = 0, val left: Int = 0, val right: Int = 0)
}
