/*
 * Carries a hint action as a RentCarAction subtype: icon, title, a HintDto and analytics events,
 * each bound by SerializedName to the JSON key of the same name.
 */
package ru.belnolor.rent.data.dto.actions

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.AnalyticsEventsWithParamsDto
import ru.belnolor.common.data.dto.HintDto
import ru.belnolor.network.entity.IconUrl

/**
 * Экшн хинт.
 */
@Deprecated("Не используется")
data class RentCarActionHintDto(
    @SerializedName("iconUrl") val iconUrl: IconUrl?,
    @SerializedName("title") val title: String?,
    @SerializedName("hint") val hint: HintDto?,
    @SerializedName("analyticsEventsWithParameters") val analyticsEventsWithParameters: List<AnalyticsEventsWithParamsDto>?
) : RentCarAction() {
    companion object
}
