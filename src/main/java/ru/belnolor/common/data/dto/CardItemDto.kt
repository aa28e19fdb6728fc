package ru.belnolor.common.data.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A card module ("card"); state is "active", "disabled" or anything else for the default look.
 */
@Keep
data class CardItemDto(
    @SerializedName("title")
    val title: String?,
    @SerializedName("subtitle")
    val subTitle: String?,
    @SerializedName("state")
    val state: String?,
    @SerializedName("action")
    val action: ActionDto?,
    @SerializedName("analyticsEventsWithParameters")
    val analyticsEventsWithParams: List<AnalyticsEventsWithParamsDto>?,
) : TypedModuleDto()
