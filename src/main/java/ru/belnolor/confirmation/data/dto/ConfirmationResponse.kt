/*
 * Gson model of a confirmation response that extends PayloadErrorResponse. It holds a title, typed
 * modules, the rent start button and analytics events, all optional and null by default. The class
 * is open, so other responses can extend it.
 */
package ru.belnolor.confirmation.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.AnalyticsEventsWithParamsDto
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

open class ConfirmationResponse(
    @SerializedName("title") val title: String? = null,
    @SerializedName("modules") val modules: List<TypedModuleDto>? = null,
    @SerializedName("buttonRentStart") val buttonRentStart: ButtonItemDto? = null,
    @SerializedName("analyticsEventsWithParameters") val analyticsEventsWithParameters: List<AnalyticsEventsWithParamsDto>? = null
) : PayloadErrorResponse()
