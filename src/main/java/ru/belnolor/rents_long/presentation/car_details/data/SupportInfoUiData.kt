package ru.belnolor.rents_long.presentation.car_details.data

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.data.ComponentIcon

/**
 * The support row of the car details: an image with a title and a subtitle.
 */
@Immutable
data class SupportInfoUiData(
    val image: ComponentIcon.Image,
    val title: String,
    val subtitle: String,
)
