/*
 * Serialized body for validateParking, carrying the chosen point and car id.
 */
package ru.belnolor.ride.data.network.api.request

import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.common.LatLon

@Serializable
data class RentStopMapValidateRequest(
    val coordinates: LatLon,
    val carId: Int
)
