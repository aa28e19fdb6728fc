package ru.belnolor.common.domain.entity

/**
 * A car as lists show it: side image, model title and number; the action opens what the number
 * leads to.
 */
data class CarBasic(
    val image: String,
    val title: String,
    val vehicleNumber: String,
    val action: UiBlockAction?,
)
