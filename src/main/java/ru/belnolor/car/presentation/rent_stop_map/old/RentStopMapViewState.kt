package ru.belnolor.car.presentation.rent_stop_map.old

import ru.belnolor.address.presentation.common.data.ChooseMapPinUIData
import ru.belnolor.address.presentation.select.data.AddressSelectResultUiData

/**
 * actionsUiData is typed Any, so its items carry no compile-time type check.
 */
internal data class RentStopMapViewState(
    val actionsUiData: List<Any>,
    val pinUiData: ChooseMapPinUIData,
    val resultUiData: AddressSelectResultUiData,
)
