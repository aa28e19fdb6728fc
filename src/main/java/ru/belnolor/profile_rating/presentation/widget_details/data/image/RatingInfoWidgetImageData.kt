package ru.belnolor.profile_rating.presentation.widget_details.data.image

import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.data.ComponentIcon

/**
 * isActive is passed through to the widget image item alongside the image itself; rounding is the
 * corner radius in px the image is clipped to.
 */
internal data class RatingInfoWidgetImageData(
    val image: ComponentIcon.Image,
    val isActive: Boolean,
    val rounding: Int = Corner.cardRadius,
)
