/*
 * Carries a known-problems action as a RentCarAction subtype holding only icon, title and
 * analytics events; no field is required, since all are nullable.
 */
package ru.belnolor.rent.data.dto.actions

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.AnalyticsEventsWithParamsDto
import ru.belnolor.network.entity.IconUrl

/**
 * Экшн известные проблемы
 */
@Deprecated("Не используется")
data class RentCarActionKnownProblemsDto(
    @SerializedName("iconUrl") val iconUrl: IconUrl?,
    @SerializedName("title") val title: String?,
    @SerializedName("analyticsEventsWithParameters") val analyticsEventsWithParameters: List<AnalyticsEventsWithParamsDto>?
) : RentCarAction() {
    companion object
}
