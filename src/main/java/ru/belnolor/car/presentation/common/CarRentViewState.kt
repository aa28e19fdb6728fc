/*
 * Holds the rendered view state: recycler items, button data and a loader flag.
 */
package ru.belnolor.car.presentation.common

import ru.belnolor.car.presentation.common.data.CarRentButtonsUiData
import ru.belnolor.util.android.utils.recycler.UiData

data class CarRentViewState(
    val uiItems: List<UiData>,
    val buttons: CarRentButtonsUiData,
    val hasLoader: Boolean
)
