package ru.belnolor.cars.domain.entity

/**
 * An empty region list is allowed by the type.
 */
data class DelikTourItem(
    val title: String,
    val subTitle: String,
    val hint: DelikTourHint,
    val regions: List<DelikTourRegion>,
)
