/*
 * Immutable view state that pairs the action button list with the pin data and the address result
 * data; entries in the list may be null for hidden buttons.
 */
package ru.belnolor.car.presentation.rent_stop_map

import ru.belnolor.address.presentation.select.data.AddressSelectResultUiData
import ru.belnolor.car.presentation.choose_map.data.RentStopMapPinUIData
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData

internal data class RentStopMapViewState(
    val actionsUiData: List<ActionButtonWidgetUiData?>,
    val pinUiData: RentStopMapPinUIData,
    val resultUiData: AddressSelectResultUiData,
)
