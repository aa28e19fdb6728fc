/*
 * Immutable value describing a car highlight, with an optional icon-and-text chip and an optional
 * serialized hint.
 */
package ru.belnolor.cars.domain.entity

import ru.belnolor.core.navigation.SerializedField

data class CarHighlightInfo(
    val backgroundImageUrl: String,
    val chips: CarHighlightChip?,
    val hint: SerializedField?,
    val priority: Int,
    val type: CarHighlightType,
) {
    data class CarHighlightChip(
        val icon: String,
        val text: String,
    )
}
