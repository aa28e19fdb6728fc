/*
 * Gson maps the send reply here; every key it lacks, whether the dialog or one of its three texts,
 * stays null through the default values.
 */
package ru.belnolor.rent_feedback.data.dto

import com.google.gson.annotations.SerializedName

/**
 * The thank-you dialog shown after the feedback was sent.
 */
data class RentSendFeedbackResultResponse(
    @SerializedName("dialog") val dialog: DialogDto? = null,
) {
    data class DialogDto(
        @SerializedName("title") val title: String? = null,
        @SerializedName("subtitle") val subtitle: String? = null,
        @SerializedName("okButtonText") val okButtonText: String? = null,
    )
}
