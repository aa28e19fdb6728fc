package ru.belnolor.cars.domain.entity

/**
 * Pin of a highlighted car: text added after the car's title and the pin icon's URL (may be null).
 */
data class CarPinInfo(
    val text: String,
    val iconUrl: String?,
)
