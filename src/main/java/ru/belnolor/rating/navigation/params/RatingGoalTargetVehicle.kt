package ru.belnolor.rating.navigation.params

import java.io.Serializable

/**
 * The car a rating goal is required for; shown on the rating info screen.
 */
data class RatingGoalTargetVehicle(
    val marketName: String,
    val regNumber: String,
    val pictureUrl: String?,
) : Serializable
