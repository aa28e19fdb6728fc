/*
 * Holds a feature block's title, colours, icon and an optional UI action.
 */
package ru.belnolor.cars.domain.entity

import ru.belnolor.common.domain.entity.UiBlockAction

data class CarFeature(
    val id: String,
    val title: String,
    val backgroundColor: String,
    val arrowColor: String,
    val iconUrl: String,
    val action: UiBlockAction?
)
