/*
 * Converts a package DTO from the API into the display-ready PackageEntity. Nullable text becomes
 * an empty string, and nullable amounts are formatted as cost strings. A JSON copy of the entire
 * DTO is attached for navigation.
 */
package ru.belnolor.packages.data.mapper

import com.google.gson.Gson
import ru.belnolor.common.data.extensions.toCostString
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.packages.domain.dto.PackageDto
import ru.belnolor.packages.domain.entity.PackageEntity
import ru.belnolor.packages.domain.mapper.PackageEntityMapper

internal class PackageEntityMapperImpl(
    private val gson: Gson,
) : PackageEntityMapper {

    override fun toPackageEntity(packageDto: PackageDto): PackageEntity {
        // Minute counts, daysDuration and note are copied as they are. Only the text and cost
        // fields get empty-string defaults, so consumers never see null for those.
        return with(packageDto) {
            PackageEntity(
                id = id,
                name = name.orEmpty(),
                description = description.orEmpty(),
                tripMinutes = tripMinutes,
                waitingMinutes = waitingMinutes,
                daysDuration = daysDuration,
                totalCost = totalCost?.toCostString().orEmpty(),
                tripMinuteCost = tripMinuteCost?.toCostString().orEmpty(),
                waitingMinutesCost = waitingMinutesCost?.toCostString().orEmpty(),
                note = note,
                packageTripMinuteCost = packageTripMinuteCost?.toCostString().orEmpty(),
                packageWaitingMinuteCost = packageWaitingMinuteCost?.toCostString().orEmpty(),
                packageMileage = packageMileage.orEmpty(),
                navigationPayload = SerializedField(gson.toJson(packageDto), PackageDto::class.java)
            )
        }
    }
}
