/*
 * One nullable preview feature plus a list of expand features.
 */
package ru.belnolor.rent.domain.entity.inner

import ru.belnolor.cars.domain.entity.CarFeature

data class RentCarParams(
    val preview: CarFeature?,
    val expand: List<CarFeature>
)
