/*
 * Java-serializable package definition in which every price is a String rather than a CostDto, and
 * only note may be null.
 */
package ru.belnolor.packages.domain.entity

import java.io.Serializable

import ru.belnolor.core.navigation.SerializedField

/**
 * Serializing an instance also writes navigationPayload, so its SerializedField type must itself
 * be serializable.
 */
data class PackageEntity(
        val id: String,
        val name: String,
        val description: String,
        val tripMinutes: Long,
        val waitingMinutes: Long,
        val daysDuration: Int,
        val totalCost: String,
        val tripMinuteCost: String,
        val waitingMinutesCost: String,
        val note: String?,
        val packageTripMinuteCost: String,
        val packageWaitingMinuteCost: String,
        val packageMileage: String,
        val navigationPayload: SerializedField
) : Serializable
