/*
 * Holds the Car, optional header data, parameters grouped into lists of features, generic UI
 * blocks and action button blocks; data class equality compares all five fields.
 */
package ru.belnolor.car.domain.entity

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.cars.domain.entity.Car
import ru.belnolor.cars.domain.entity.CarFeature
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.common.domain.entity.header.HeaderAdditionalData

@StabilityInferred(parameters = 0)
data class CarPreview(
    val car: Car,
    val headerAdditionalData: HeaderAdditionalData?,
    val parameters: List<List<CarFeature>>,
    val blocks: List<UiBlock>,
    val buttons: List<ActionButtonUiBlock>,
)
