/*
 * Parking request body: nullable coordinates plus the BLE flags, telemetry and used tokens also
 * sent by CarOpenRequest.
 */
package ru.belnolor.car.data.dto.rent_stop_map

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.LatLonDto

data class CarParkRequest(
    @SerializedName("coordinates") val coordinates: LatLonDto?,
    @SerializedName("bleEnabled") val bleEnabled: Boolean,
    @SerializedName("bleOn") val bleOn: Boolean,
    @SerializedName("telemetry") val telemetry: String?,
    @SerializedName("usedTokens") val usedTokens: List<String>,
)
