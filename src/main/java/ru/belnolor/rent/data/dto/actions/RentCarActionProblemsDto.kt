/*
 * Carries a problems action as a RentCarAction subtype with the same icon, title and analytics
 * fields as the known-problems variant, so only the class tells them apart.
 */
package ru.belnolor.rent.data.dto.actions

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.AnalyticsEventsWithParamsDto
import ru.belnolor.network.entity.IconUrl

/**
 * Экшн проблемы
 */
@Deprecated("Не используется")
data class RentCarActionProblemsDto(
    @SerializedName("iconUrl") val iconUrl: IconUrl?,
    @SerializedName("title") val title: String?,
    @SerializedName("analyticsEventsWithParameters") val analyticsEventsWithParameters: List<AnalyticsEventsWithParamsDto>?
) : RentCarAction() {
    companion object
}
