/*
 * Gson-decoded title module with a title and subtitle, an icon URL, an additional title and
 * subtitle, an arrow color, an action, analytics events and an optional badge. Every field is
 * nullable, and the badge nests its own action and arrow, so code reading it must null-check each
 * level.
 */
package ru.belnolor.common.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.network.entity.IconUrl

/**
 * The JSON keys subtitle and analyticsEventsWithParameters map to the Kotlin names subTitle and
 * analyticsEventsWithParams.
 */
internal data class TitleItemDto(
    @SerializedName("title")
    val title: String?,
    @SerializedName("subtitle")
    val subTitle: String?,
    @SerializedName("iconUrl")
    val iconUrl: IconUrl?,
    @SerializedName("additionalTitle")
    val additionalTitle: String?,
    @SerializedName("additionalSubtitle")
    val additionalSubtitle: String?,
    @SerializedName("arrowColor")
    val arrowColor: String?,
    @SerializedName("action")
    val action: ActionDto?,
    @SerializedName("analyticsEventsWithParameters")
    val analyticsEventsWithParams: List<AnalyticsEventsWithParamsDto>?,
    @SerializedName("badge")
    val badge: BadgeDto?,
) : TypedModuleDto() {
    companion object

    /**
     * The badge carries its own action, kept apart from the item's action field.
     */
    data class BadgeDto(
        @SerializedName("title")
        val title: String?,
        @SerializedName("backgroundColor")
        val backgroundColor: String?,
        @SerializedName("action")
        val action: ActionDto?,
        @SerializedName("arrow")
        val arrow: ArrowDto?
    ) {
        /**
         * Arrow settings hold a nullable visibility flag and a nullable color string.
         */
        data class ArrowDto(
            @SerializedName("isVisible")
            val isVisible: Boolean?,
            @SerializedName("color")
            val color: String?
        )
    }
}
