/*
 * Gives ParkingDto an extension that forwards to ParkingDtoMapper.toParkingData; the Java facade
 * class is named ParkingDtoMapperKt.
 */
@file:JvmName("ParkingDtoMapperKt")

package ru.belnolor.car.data.mapper.add_parking

import ru.belnolor.rent.data.dto.ParkingDto
import ru.belnolor.rent.domain.entity.ParkingData

fun ParkingDto.mapParkingDto(parkingDtoMapper: ParkingDtoMapper): ParkingData {
    return parkingDtoMapper.toParkingData(this)
}
