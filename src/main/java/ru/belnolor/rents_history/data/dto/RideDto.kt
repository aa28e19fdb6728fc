/*
 * Gson model of one ride in the history list: start time, car, cost, route, payment info and one
 * extras badge, all nullable.
 */
package ru.belnolor.rents_history.data.dto

import com.google.gson.annotations.SerializedName
import java.util.Date
import ru.belnolor.common.data.dto.CostDto
import ru.belnolor.common.data.dto.ExtrasBadgeDto
import ru.belnolor.common.data.dto.RentsHistoryRouteDto
import ru.belnolor.debt.data.dto.PayInfoDto

/**
 * The JSON id key is exposed as rentId.
 */
data class RideDto(
    @SerializedName("id") val rentId: String? = null,
    @SerializedName("startedAt") val startedAt: StartedAtDto? = null,
    @SerializedName("car") val car: CarInfoDto? = null,
    @SerializedName("cost") val cost: CostDto? = null,
    @SerializedName("route") val route: RentsHistoryRouteDto? = null,
    @SerializedName("pay") val pay: PayInfoDto? = null,
    @SerializedName("extra") val extra: ExtrasBadgeDto? = null,
) {

    /**
     * date is read as java.util.Date, so the Gson instance must parse the server's date format.
     */
    data class StartedAtDto(
        @SerializedName("title") val title: String? = null,
        @SerializedName("date") val date: Date? = null,
    )
}
