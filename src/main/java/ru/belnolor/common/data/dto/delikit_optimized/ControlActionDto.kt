package ru.belnolor.common.data.dto.delikit_optimized

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.common.data.dto.AnalyticsEventsWithParamsDto

/**
 * Sealed, so a when over Tap and Toggle is exhaustive; adding a subtype forces every such when to
 * handle it.
 */
sealed class ControlActionDto {

    data class Tap(
        @SerializedName("action") val action: ActionDto?
    ) : ControlActionDto()

    data class Toggle(
        @SerializedName("type") val type: String?,
        @SerializedName("action") val action: Action?
    ) : ControlActionDto() {
        /**
         * JSON key is analyticsEventsWithParameters, but the Kotlin property is
         * analyticsEventsWithParams; renaming the property leaves parsing unchanged.
         */
        data class Action(
            @SerializedName("actionId") val actionId: String?,
            @SerializedName("analyticsEventsWithParameters") val analyticsEventsWithParams: List<AnalyticsEventsWithParamsDto>?,
        )
    }
}
