/*
 * Request body for opening a car, with the same four fields and JSON keys as RentStartRequest.
 */
package ru.belnolor.car.data.dto.rent_stop_map

import com.google.gson.annotations.SerializedName

data class CarOpenRequest(
    @SerializedName("bleEnabled") val bleEnabled: Boolean,
    @SerializedName("bleOn") val bleOn: Boolean,
    @SerializedName("telemetry") val telemetry: String?,
    @SerializedName("usedTokens") val usedTokens: List<String>,
)
