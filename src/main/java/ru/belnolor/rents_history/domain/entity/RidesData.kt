/*
 * Holds ride items, an unpaid value as text, and optional page links.
 */
package ru.belnolor.rents_history.domain.entity

data class RidesData(
    val items: List<RideItem>,
    val unpaid: String,
    val links: PageLinks?,
)
