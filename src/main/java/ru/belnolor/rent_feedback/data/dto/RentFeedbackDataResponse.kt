package ru.belnolor.rent_feedback.data.dto

import com.google.gson.annotations.SerializedName

/**
 * The reasons form of a cancelled reservation; no dialog means there is nothing to ask.
 */
data class RentFeedbackDataResponse(
    @SerializedName("dialog") val dialog: RentFeedbackDataDto? = null,
)
