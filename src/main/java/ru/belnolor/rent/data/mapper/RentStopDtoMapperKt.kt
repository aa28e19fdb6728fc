/*
 * Extension shortcut that forwards a RentStopDto to RentStopDtoMapper.mapStop and returns its
 * result.
 */
package ru.belnolor.rent.data.mapper

import ru.belnolor.rent.data.dto.RentStopDto
import ru.belnolor.rent.domain.entity.RentStopData

fun RentStopDto.mapRentStop(rentStopDtoMapper: RentStopDtoMapper): RentStopData {
    return rentStopDtoMapper.mapStop(this)
}
