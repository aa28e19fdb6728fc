/*
 * Groups the car info screen's raw inputs: loading state, optional car, tariff and highlight data,
 * sheet expansion, and a pending click.
 */
package ru.belnolor.car.presentation.info

import ru.belnolor.car.domain.entity.CarInfo
import ru.belnolor.car.domain.entity.CarTariffs
import ru.belnolor.car.ui.info.data.CarInfoDataState
import ru.belnolor.cars.domain.entity.CarHighlight
import ru.belnolor.util.android.utils.recycler.ClickData

data class CarInfoViewPayload(
    val dataState: CarInfoDataState,
    val expandOffset: Float,
    val carInfo: CarInfo?,
    val carTariffs: CarTariffs?,
    val carHighlight: CarHighlight?,
    val expanded: Boolean,
    val isExtraActionProcessed: Boolean,
    val pendingClickData: ClickData?,
    val isBonusUsageEnabled: Boolean?
)
