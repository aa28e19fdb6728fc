/*
 * Gson model of one rent car action: its id, its current status string, a list of statuses that
 * each carry a title and icon, and analytics events with parameters. Every field is nullable
 * because Gson leaves keys missing from the JSON as null.
 */
package ru.belnolor.rent.data.dto.actions

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.AnalyticsEventsWithParamsDto
import ru.belnolor.common.data.dto.TypedIconDto

data class RentCarActionInteractionDto(
    @SerializedName("statuses")
    val statuses: List<Status>?,
    @SerializedName("actionStatus")
    val actionStatus: String?,
    @SerializedName("actionId")
    val actionId: String?,
    @SerializedName("analyticsEventsWithParameters")
    val analyticsEventsWithParameters: List<AnalyticsEventsWithParamsDto>?,
) : RentCarAction() {

    /**
     * Pairs a status value with its title and icon. Any of the three may be null.
     */
    data class Status(
        @SerializedName("status")
        val status: String?,
        @SerializedName("title")
        val title: String?,
        @SerializedName("icon")
        val icon: TypedIconDto?,
    )

    companion object
}
