package ru.belnolor.car.navigation.preview

import java.io.Serializable
import ru.belnolor.cars.domain.entity.CarInfoId

/**
 * Start parameters of the car preview: the car, by its id or by its number.
 */
data class CarPreviewStartParams(
    val carInfoId: CarInfoId,
) : Serializable
