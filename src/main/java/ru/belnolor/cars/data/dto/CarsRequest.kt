/*
 * Describes a kotlinx-serialized request whose fields are all nullable, so the caller can omit
 * filtering, the source or the notification flag.
 */
package ru.belnolor.cars.data.dto

import kotlinx.serialization.Serializable
import ru.belnolor.map_new.domain.entity.MapBounds

@Serializable
data class CarsRequest(
    val filtering: Filtering?,
    val source: String?,
    val withNotification: Boolean? = null
) {
    /**
     * The map bounds and every ID list can be null independently; MapBounds must itself be
     * serializable for this class to compile.
     */
    @Serializable
    data class Filtering(
        val bounds: MapBounds?,
        val optionIds: List<Long>?,
        val modelIds: List<Long>?,
        val classIds: List<Long>?,
        val destinationRegionIds: List<Long>?
    )
}
