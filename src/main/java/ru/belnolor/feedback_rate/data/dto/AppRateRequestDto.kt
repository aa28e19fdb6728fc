/*
 * Gson request body for the app-rating POST, carrying the rent id and the verdict.
 */
package ru.belnolor.feedback_rate.data.dto

import com.google.gson.annotations.SerializedName

data class AppRateRequestDto(
    @SerializedName("rentId") val rentId: Int,
    @SerializedName("agreed") val agreed: Boolean,
)
