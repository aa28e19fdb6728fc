/*
 * Car query result: cars keyed by id, limited flag, map controls and optional toast.
 */
package ru.belnolor.cars.domain.entity

import ru.belnolor.core_entity.entity.sdui.SduiToast

data class CarsResponseData(
    val cars: Map<CarId, Car>,
    val limited: Boolean,
    val controlsData: MapControlsData,
    val toastNotification: SduiToast?,
)
