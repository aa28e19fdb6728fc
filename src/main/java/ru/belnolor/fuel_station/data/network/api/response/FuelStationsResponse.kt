/*
 * A serializable response that declares nothing of its own and takes all its fields from
 * BasePayloadResponse.
 */
package ru.belnolor.fuel_station.data.network.api.response

import kotlinx.serialization.Serializable
import ru.belnolor.common.data.dto.response.payload.BasePayloadResponse

@Serializable
class FuelStationsResponse : BasePayloadResponse()
