/*
 * Bundles the date and model texts, the render image and the size parameters that one bad-ride
 * card displays.
 */
package ru.belnolor.profile_rating.presentation.rating_details.data.rating_bad_ride

import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText

data class RatingBadRideData(
    val date: ComponentText,
    val model: ComponentText,
    val renderImage: ComponentIcon.Image,
    val ratingBadRideSize: RatingBadRideSizeParams
)
