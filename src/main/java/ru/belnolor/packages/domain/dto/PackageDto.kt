/*
 * Gson model of a package offer, giving its trip and waiting allowance in minutes, its length in
 * days and its prices as nested CostDto objects.
 */
package ru.belnolor.packages.domain.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.CostDto

/**
 * Some property names differ from their JSON keys, such as waitingMinutesCost, which is read from
 * "waitingMinuteCost"; Gson leaves a Long or Int at 0 when its key is absent.
 */
data class PackageDto(
        @SerializedName("id")
        val id: String,
        @SerializedName("name")
        val name: String?,
        @SerializedName("description")
        val description: String?,
        @SerializedName("tripMinutes")
        val tripMinutes: Long,
        @SerializedName("waitingMinutes")
        val waitingMinutes: Long,
        @SerializedName("daysDuration")
        val daysDuration: Int,
        @SerializedName("totalCost")
        val totalCost: CostDto?,
        @SerializedName("tripMinuteCost")
        val tripMinuteCost: CostDto?,
        @SerializedName("waitingMinuteCost")
        val waitingMinutesCost: CostDto?,
        @SerializedName("note")
        val note: String?,
        @SerializedName("packageTripMinuteCost")
        val packageTripMinuteCost: CostDto?,
        @SerializedName("packageWaitingMinuteCost")
        val packageWaitingMinuteCost: CostDto?,
        @SerializedName("packageMileage")
        val packageMileage: String?
)
