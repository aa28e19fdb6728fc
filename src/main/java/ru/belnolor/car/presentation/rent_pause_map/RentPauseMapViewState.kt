/*
 * Groups what the rent pause map view shows: the action rows, the map pin data and the address
 * selection result, all held as read-only properties.
 */
package ru.belnolor.car.presentation.rent_pause_map

import ru.belnolor.address.presentation.common.data.ChooseMapPinUIData
import ru.belnolor.address.presentation.select.data.AddressSelectResultUiData
import ru.belnolor.util.android.utils.recycler.UiData

data class RentPauseMapViewState(
    val actionsUiData: List<UiData>,
    val pinUiData: ChooseMapPinUIData,
    val resultUiData: AddressSelectResultUiData,
)
