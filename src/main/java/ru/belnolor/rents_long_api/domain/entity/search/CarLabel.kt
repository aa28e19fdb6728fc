/*
 * Holds a car label's title and a nullable color, read from the JSON key color.
 */
package ru.belnolor.rents_long_api.domain.entity.search

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CarLabel(
    val title: String,
    @SerialName("color")
    val colorHex: String?
)
