/*
 * Holds a kotlinx-serializable destination; address defaults to null, and coordinates use
 * core_entity's LatLon.
 */
package ru.belnolor.address.domain.entity

import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.common.LatLon

@Serializable
data class MapAddressDestination(
    val coordinates: LatLon,
    val address: String? = null,
)
