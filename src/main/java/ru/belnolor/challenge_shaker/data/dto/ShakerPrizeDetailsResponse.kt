/*
 * Gson fills this data class with a header, typed modules, buttons and analytics event entries.
 * Each one stays null when its key is absent.
 */
package ru.belnolor.challenge_shaker.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.AnalyticsEventsWithParamsDto
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.HeaderDto
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

data class ShakerPrizeDetailsResponse(
    @SerializedName("header")
    val header: HeaderDto?,
    @SerializedName("modules")
    val modules: List<TypedModuleDto>?,
    @SerializedName("buttons")
    val buttons: List<ButtonItemDto>?,
    @SerializedName("analyticsEventsWithParameters")
    val analyticsEventsWithParameters: List<AnalyticsEventsWithParamsDto>?,
) : PayloadErrorResponse()
