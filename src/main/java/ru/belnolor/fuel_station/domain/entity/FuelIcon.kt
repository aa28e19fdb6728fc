/*
 * Serializable icon data: both URLs need a contextual serializer registered at runtime, and color
 * may be null.
 */
package ru.belnolor.fuel_station.domain.entity

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.common.Color
import ru.belnolor.core_entity.entity.common.Url

@Serializable
data class FuelIcon(
    @Contextual val url: Url,
    @Contextual val previewUrl: Url,
    val color: Color?,
)
