package ru.belnolor.cars.domain.entity

/**
 * Every field defaults to empty, so a style can be built with no arguments; id and top are
 * private.
 */
data class CarStyle(
    private val id: String = "",
    val pin: String = "",
    private val top: String = "",
    val side: String = "",
    val pinIconUrl: String = "",
    val hintImageUrl: String = ""
)
