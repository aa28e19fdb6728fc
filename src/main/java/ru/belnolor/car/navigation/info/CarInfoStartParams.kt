/*
 * Holds the car info launch arguments; source and zoom are optional, and the class is Serializable
 * for use in a Bundle.
 */
package ru.belnolor.car.navigation.info

import java.io.Serializable
import ru.belnolor.cars.domain.entity.CarInfoId

data class CarInfoStartParams(
    val carInfoId: CarInfoId,
    val source: String?,
    val zoom: Float?,
    val isCardExpanded: Boolean
) : Serializable
