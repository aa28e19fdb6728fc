/*
 * Deserializes car configurations and a nullable informational text, read from the JSON keys
 * configurations and informationalText.
 */
package ru.belnolor.rents_long_api.domain.entity.search

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CarConfigurations(
    @SerialName("configurations")
    val carConfigurations: List<CarConfiguration>,
    @SerialName("informationalText")
    val informationText: InformationText?
)
