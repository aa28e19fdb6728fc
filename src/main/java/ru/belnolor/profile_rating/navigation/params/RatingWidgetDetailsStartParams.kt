package ru.belnolor.profile_rating.navigation.params

import java.io.Serializable
import ru.belnolor.rating.navigation.params.RatingWidgetSource

/**
 * The rating widget to show in detail, and where it was opened from.
 */
data class RatingWidgetDetailsStartParams(
    val id: String,
    val source: RatingWidgetSource
) : Serializable
