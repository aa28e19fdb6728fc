/*
 * Carries a story action as a RentCarAction subtype; storyId is its only field beyond icon, title
 * and analytics events, and like them it is null when absent.
 */
package ru.belnolor.rent.data.dto.actions

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.AnalyticsEventsWithParamsDto
import ru.belnolor.network.entity.IconUrl

/**
 * Экшн сторис.
 */
@Deprecated("Не используется")
data class RentCarActionStoryDto(
    @SerializedName("storyId") val storyId: String?,
    @SerializedName("iconUrl") val iconUrl: IconUrl?,
    @SerializedName("title") val title: String?,
    @SerializedName("analyticsEventsWithParameters") val analyticsEventsWithParameters: List<AnalyticsEventsWithParamsDto>?
) : RentCarAction() {
    /**
     * Empty, but gives extension functions a Companion receiver.
     */
    companion object
}
