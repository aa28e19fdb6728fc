/*
 * Turns the add-parking start parameters into domain parking data. The serialized field is
 * deserialized with the injected serializer, cast to the DTO, and then converted by the DTO
 * mapper.
 */
package ru.belnolor.car.presentation.parking.mapper

import ru.belnolor.car.data.mapper.add_parking.ParkingDtoMapper
import ru.belnolor.car.data.mapper.add_parking.mapParkingDto
import ru.belnolor.car.navigation.add_parking.AddParkingStartParams
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.rent.data.dto.ParkingDto
import ru.belnolor.rent.domain.entity.ParkingData

class AddParkingDataMapper(
    private val serializer: FieldSerializer,
    private val parkingDtoMapper: ParkingDtoMapper
) {
    fun mapToParkingData(params: AddParkingStartParams): ParkingData {
        // deserialize gives the field's own class (ParkingDto, as the stop flow stored it) as Any?.
        val parkingDto = serializer.deserialize(params.serializedField) as ParkingDto
        return parkingDto.mapParkingDto(parkingDtoMapper)
    }
}
