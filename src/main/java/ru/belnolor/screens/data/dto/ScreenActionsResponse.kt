/*
 * Gson body for the screen-actions response, with an optional action and an optional list of
 * analytics events. It also extends PayloadErrorResponse.
 */
package ru.belnolor.screens.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.common.data.dto.AnalyticsEventsWithParamsDto
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

data class ScreenActionsResponse(
    @SerializedName("action")
    val action: ActionDto? = null,

    @SerializedName("analyticsEventsWithParameters")
    val analyticsEventsWithParams: List<AnalyticsEventsWithParamsDto>?
) : PayloadErrorResponse()
