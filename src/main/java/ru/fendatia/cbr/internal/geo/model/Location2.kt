package ru.fendatia.cbr.internal.geo.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @property latitude (JSON name "lat")
 * @property longitude (JSON name "lon")
 */
@Serializable
@SerialName("ru.fendatia.cbr.internal.geo.model.Location")
class Location2 (
    @SerialName("lat") val latitude: Double,
    @SerialName("lon") val longitude: Double,
    val accuracy: Float
)
