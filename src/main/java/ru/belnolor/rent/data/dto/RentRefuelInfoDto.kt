/*
 * Holds the refuel part of a rent reply as Gson reads it: each annotation maps a JSON key to a
 * field, and every field is nullable, so a missing key leaves null.
 */
package ru.belnolor.rent.data.dto

import com.google.gson.annotations.SerializedName

data class RentRefuelInfoDto(
    @SerializedName("refuelCardNumber") val refuelCardNumber: String?,
    @SerializedName("refuelBonuses") val refuelBonuses: String?,
    @SerializedName("isNeedRefuel") val isNeedRefuel: Boolean?,
    @SerializedName("showRefuelDialog") val showRefuelDialog: Boolean?,
    @SerializedName("gasStationFarAway") val gasStationFarAway: Boolean?,
    @SerializedName("rideToGasStation") val rideToGasStation: RideToGasStation?,
    @SerializedName("gasStation") val gasStation: GasStation?,
    @SerializedName("lowFuelLevelAlertText") val lowFuelLevelAlertText: String?
) {

    /**
     * The details of the chosen station, where petrolAmount is the only number.
     */
    data class GasStation(
        @SerializedName("pin") val pin: String?,
        @SerializedName("petrol") val petrol: String?,
        @SerializedName("petrolAmount") val petrolAmount: Int?
    )

    /**
     * The station id and the near-station flag can each be null on their own.
     */
    data class RideToGasStation(
        @SerializedName("gasStationId") val gasStationId: String?,
        @SerializedName("isNearGasStation") val isNearGasStation: Boolean?
    )
}
