/*
 * Status reply for a car's selling offer. It adds text fields and buttons to the
 * notification/error fields it inherits.
 */
package ru.belnolor.cars_selling.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.response.NotificationErrorResponse

/**
 * Every field is nullable because Gson leaves absent keys as null, so callers must check each one.
 */
data class CarSellingInfoResponse(
        @SerializedName("title")
        val title: String?,
        @SerializedName("subtitle")
        val subtitle: String?,
        @SerializedName("additionalSubtitle")
        val additionalSubtitle: String?,
        @SerializedName("buttons")
        val buttons: List<ButtonItemDto>?,

        ) : NotificationErrorResponse()
