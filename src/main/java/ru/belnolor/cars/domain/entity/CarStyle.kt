package ru.belnolor.cars.domain.entity

/**
 * Every field defaults to empty, so a style can be built with no arguments; id is private. The
 * top view is the car's cover on the map.
 */
data class CarStyle(
    private val id: String = "",
    val pin: String = "",
    val top: String = "",
    val side: String = "",
    val pinIconUrl: String = "",
    val hintImageUrl: String = ""
)
