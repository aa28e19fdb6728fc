/*
 * Gson-mapped response body for the profile rating changes screen, extending BaseResponse. Every
 * field is nullable, so a key missing from the JSON leaves it null. The nested ProgressDto,
 * WidgetsDto and GoalsDto hold the progress block, the widget list and the goal checklist.
 * isEmptyChanges decides whether any content arrived.
 */
package ru.belnolor.rating.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.network.entity.IconUrl

data class ProfileRatingChangesDto(
    @SerializedName("title")
    val title: String?,
    @SerializedName("subtitle")
    val subtitle: String?,
    @SerializedName("gradientColor")
    val gradientColor: String?,
    @SerializedName("progress")
    val progress: ProgressDto?,
    @SerializedName("widgets")
    val widgets: WidgetsDto?,
    @SerializedName("goals")
    val goals: GoalsDto?,
    @SerializedName("buttons")
    val buttons: List<ButtonItemDto>?
) : BaseResponse() {

    /**
     * The body counts as empty when both texts are null or empty and widgets, goals and buttons
     * are all null. Progress and gradientColor are not checked, so a body carrying only a progress
     * block still counts as empty. An empty buttons list is not null, so it makes the result
     * false.
     */
    fun isEmptyChanges(): Boolean =
        title.isNullOrEmpty() &&
            subtitle.isNullOrEmpty() &&
            widgets == null &&
            goals == null &&
            buttons == null

    data class ProgressDto(
        @SerializedName("title")
        val title: String?,
        @SerializedName("subtitle")
        val subtitle: String?,
        @SerializedName("iconUrl")
        val iconUrl: IconUrl?,
        @SerializedName("backgroundColor")
        val backgroundColor: String?,
        @SerializedName("percent")
        val percent: Int?,
        @SerializedName("animation")
        val animation: String?
    )

    data class WidgetsDto(
        @SerializedName("title")
        val title: String?,
        @SerializedName("items")
        val items: List<ProfileRatingWidgetDto>?
    )

    data class GoalsDto(
        @SerializedName("title")
        val title: String?,
        @SerializedName("items")
        val items: List<ProfileRatingCheckListItemDto>?
    )

    companion object {
        /**
         * A named value that ProgressDto.animation can carry. As a const String it is inlined into
         * the code that reads it.
         */
        const val ANIMATION_PROGRESS_FROM_START = "fromStart"
    }
}
