/*
 * Bundles a Car with its tips, parameters grouped as a list of feature lists, flat options and a
 * story that may be null.
 */
package ru.belnolor.car.domain.entity

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.cars.domain.entity.Car
import ru.belnolor.cars.domain.entity.CarFeature
import ru.belnolor.cars.domain.entity.CarStory

@StabilityInferred(parameters = 0)
data class CarInfo(
    val car: Car,
    val tips: List<CarTip>,
    val parameters: List<List<CarFeature>>,
    val options: List<CarFeature>,
    val story: CarStory?,
)
