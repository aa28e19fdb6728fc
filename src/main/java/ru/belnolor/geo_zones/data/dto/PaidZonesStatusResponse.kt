/*
 * Gson-mapped server response holding the paid-zones status: an optional status object with a
 * title, an icon, one analytics event name and a list of parameterized analytics events.
 */
package ru.belnolor.geo_zones.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.AnalyticsEventsWithParamsDto
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.network.entity.IconUrl

public data class PaidZonesStatusResponse(
    @SerializedName("status")
    val status: PaidZonesStatusDto?
) : BaseResponse(false, null, null, null) {

    /**
     * Every field is nullable because Gson leaves a field null when its key is missing from the
     * JSON.
     */
    public data class PaidZonesStatusDto(
        @SerializedName("title")
        val title: String?,
        @SerializedName("iconUrl")
        val iconUrl: IconUrl?,
        @SerializedName("analyticsEvent")
        val analyticsEvent: String?,
        @SerializedName("analyticsEventsWithParameters")
        val analyticsEventsWithParameters: List<AnalyticsEventsWithParamsDto>?
    )
}
