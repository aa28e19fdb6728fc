/*
 * Request body for starting a ride, carrying the bleEnabled and bleOn flags, optional telemetry
 * and a non-null usedTokens list.
 */
package ru.belnolor.review.data.dto

import com.google.gson.annotations.SerializedName

data class StartRideRequest(

    @SerializedName("bleEnabled") val bleEnabled: Boolean,

    @SerializedName("bleOn") val bleOn: Boolean,

    @SerializedName("telemetry") val telemetry: String?,

    @SerializedName("usedTokens") val usedTokens: List<String>,
)
