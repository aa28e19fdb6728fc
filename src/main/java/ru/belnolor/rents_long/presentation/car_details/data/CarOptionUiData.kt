/*
 * Holds one car option's title and the title of its group.
 */
package ru.belnolor.rents_long.presentation.car_details.data

import androidx.compose.runtime.Immutable

@Immutable
data class CarOptionUiData(
    val title: String,
    val groupTitle: String
)
