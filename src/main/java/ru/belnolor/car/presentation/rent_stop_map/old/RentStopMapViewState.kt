package ru.belnolor.car.presentation.rent_stop_map.old

import ru.belnolor.address.presentation.common.data.ChooseMapPinUIData
import ru.belnolor.address.presentation.select.data.AddressSelectResultUiData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * actionsUiData holds the action button widgets the map screen lists under the pin.
 */
internal data class RentStopMapViewState(
    val actionsUiData: List<UiData>,
    val pinUiData: ChooseMapPinUIData,
    val resultUiData: AddressSelectResultUiData,
)
