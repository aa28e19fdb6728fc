package ru.belnolor.cars.domain.entity

/**
 * Regions are plain Int values; an empty list is allowed by the type.
 */
data class DelikTourItem(
    val title: String,
    val subTitle: String,
    val hint: DelikTourHint,
    val regions: List<Int>,
)
