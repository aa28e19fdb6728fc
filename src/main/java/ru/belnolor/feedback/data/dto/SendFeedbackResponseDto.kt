/*
 * Gson-parsed reply to sent feedback: a title, a subtitle and an isAppFeedbackRequired flag, all
 * nullable, on top of BaseResponse.
 */
package ru.belnolor.feedback.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse

data class SendFeedbackResponseDto(
        @SerializedName("title")
        val title: String?,
        @SerializedName("subtitle")
        val subtitle: String?,
        @SerializedName("isAppFeedbackRequired")
        val isAppFeedbackRequired: Boolean?,
) : BaseResponse()
