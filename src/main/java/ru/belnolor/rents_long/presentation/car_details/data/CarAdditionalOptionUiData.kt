/*
 * Holds one additional car option's title and icon image for Compose rendering.
 */
package ru.belnolor.rents_long.presentation.car_details.data

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.data.ComponentIcon

@Immutable
data class CarAdditionalOptionUiData(
    val title: String,
    val image: ComponentIcon.Image
)
