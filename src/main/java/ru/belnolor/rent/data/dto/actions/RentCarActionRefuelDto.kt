/*
 * Carries a refuel action as a RentCarAction subtype with a nullable icon, title and analytics
 * event list, each read from the JSON key named in SerializedName.
 */
package ru.belnolor.rent.data.dto.actions

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.AnalyticsEventsWithParamsDto
import ru.belnolor.network.entity.IconUrl

/**
 * Экшн заправка
 */
@Deprecated("Не используется")
data class RentCarActionRefuelDto(
    @SerializedName("iconUrl") val iconUrl: IconUrl?,
    @SerializedName("title") val title: String?,
    @SerializedName("analyticsEventsWithParameters") val analyticsEventsWithParameters: List<AnalyticsEventsWithParamsDto>?
) : RentCarAction() {
    companion object
}
