/*
 * Carries a deep-link action as a RentCarAction subtype; Gson fills each field from the JSON key
 * in its SerializedName and leaves null whatever the payload omits.
 */
package ru.belnolor.rent.data.dto.actions

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.AnalyticsEventsWithParamsDto
import ru.belnolor.network.entity.IconUrl

/**
 * Экшн дип-ссылка
 */
@Deprecated("Не используется. Нужно выпилить")
data class RentCarActionDeeplinkDto(
    @SerializedName("title") val title: String?,
    @SerializedName("iconUrl") val iconUrl: IconUrl?,
    @SerializedName("deepLink") val deepLink: String?,
    @SerializedName("analyticsEventsWithParameters") val analyticsEventsWithParameters: List<AnalyticsEventsWithParamsDto>?
) : RentCarAction() {
    /**
     * Empty, but gives extension functions a Companion receiver.
     */
    companion object
}
