/*
 * Carries a details action as a RentCarAction subtype, pairing an icon and title with a DetailsDto
 * body; every field is nullable, so a missing JSON key just yields null.
 */
package ru.belnolor.rent.data.dto.actions

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.AnalyticsEventsWithParamsDto
import ru.belnolor.common.data.dto.DetailsDto
import ru.belnolor.network.entity.IconUrl

/**
 * Экшн детальная информация.
 */
@Deprecated("Не используется")
data class RentCarActionDetailsDto(
    @SerializedName("iconUrl") val iconUrl: IconUrl?,
    @SerializedName("title") val title: String?,
    @SerializedName("details") val details: DetailsDto?,
    @SerializedName("analyticsEventsWithParameters") val analyticsEventsWithParameters: List<AnalyticsEventsWithParamsDto>?
) : RentCarAction() {
    companion object
}
