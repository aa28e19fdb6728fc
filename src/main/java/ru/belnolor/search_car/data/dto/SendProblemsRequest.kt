package ru.belnolor.search_car.data.dto

import kotlinx.serialization.Serializable

/**
 * The problem the user picked for the car found by photo.
 */
@Serializable
data class SendProblemsRequest(
    val carId: Int,
    val problemId: Int,
)
