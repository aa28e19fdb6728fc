package ru.belnolor.cars.domain.entity

/**
 * A region of a tour option: its id (what the search filter selects) and its name.
 */
data class DelikTourRegion(
    val id: String,
    val name: String,
)
