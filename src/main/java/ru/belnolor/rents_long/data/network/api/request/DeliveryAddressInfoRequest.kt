/*
 * Serializable request body holding one LatLon, sent under the serialized name location.
 */
package ru.belnolor.rents_long.data.network.api.request

import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.common.LatLon

@Serializable
internal data class DeliveryAddressInfoRequest(
    val location: LatLon,
)
