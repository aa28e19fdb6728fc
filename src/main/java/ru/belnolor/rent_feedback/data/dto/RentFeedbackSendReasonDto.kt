package ru.belnolor.rent_feedback.data.dto

import com.google.gson.annotations.SerializedName

/**
 * One chosen reason as sent in the "reasons" form field; a comment names its attached files.
 */
data class RentFeedbackSendReasonDto(
    @SerializedName("reasonId") val reasonId: String,
    @SerializedName("comment") val comment: String? = null,
    @SerializedName("attachmentNames") val attachmentNames: List<String>? = null,
)
