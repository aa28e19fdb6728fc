package ru.belnolor.common.data.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.belnolor.network.entity.IconUrl

/**
 * A button module ("button"); without an id, the mapper builds one from title and subtitle.
 */
@Keep
data class ButtonItemDto(
    @SerializedName("title")
    val title: String?,
    @SerializedName("subtitle")
    val subTitle: String?,
    @SerializedName("style")
    val style: String?,
    @SerializedName("iconUrl")
    val iconUrl: IconUrl?,
    @SerializedName("action")
    val action: ActionDto?,
    @SerializedName("analyticsEventsWithParameters")
    val analyticsEventsWithParameters: List<AnalyticsEventsWithParamsDto>?,
    @SerializedName("badge")
    val badge: TypedBubbleDto?,
) : TypedModuleDto()
