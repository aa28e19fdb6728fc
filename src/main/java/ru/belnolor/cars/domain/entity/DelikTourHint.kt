/*
 * Hint data: title, icon URL and an optional UI block action.
 */
package ru.belnolor.cars.domain.entity

import ru.belnolor.common.domain.entity.UiBlockAction

data class DelikTourHint(
    val title: String,
    val iconUrl: String,
    val action: UiBlockAction?,
)
