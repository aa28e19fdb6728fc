/*
 * Pairs a vehicle model with its number as two plain strings.
 */
package ru.belnolor.review.presentation.review.data

data class ReviewVehicleInfoUiData(
    val model: String,
    val number: String,
)
