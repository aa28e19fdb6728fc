package ru.belnolor.common.data.dto.sdui

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.common.data.dto.AnalyticsEventsWithParamsDto

/**
 * Action of an SDUI control: "tap" gives Tap; "switch", "radioButton" and "checkbox" give Toggle.
 */
sealed class ControlActionDto {

    data class Tap(
        @SerializedName("action") val action: ActionDto?
    ) : ControlActionDto()

    data class Toggle(
        @SerializedName("type") val type: String?,
        @SerializedName("action") val action: Action?
    ) : ControlActionDto() {

        data class Action(
            @SerializedName("actionId") val actionId: String?,
            @SerializedName("analyticsEventsWithParameters") val analyticsEventsWithParams: List<AnalyticsEventsWithParamsDto>?,
        )
    }
}
