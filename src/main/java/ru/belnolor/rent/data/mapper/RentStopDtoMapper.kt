/*
 * Converts a RentStopDto into RentStopData by running its header, modules and buttons through the
 * injected component mappers. Modules that moduleDtoMapper maps to null are dropped, while every
 * button is kept in order.
 */
package ru.belnolor.rent.data.mapper

import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.HeaderDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.rent.data.dto.RentStopDto
import ru.belnolor.rent.domain.entity.RentStopData

class RentStopDtoMapper(
    private val headerDtoMapper: HeaderDtoMapper,
    private val moduleDtoMapper: ModuleDtoMapper,
    private val buttonDtoMapper: ButtonDtoMapper,
) {
    fun mapStop(rentStopDto: RentStopDto): RentStopData {
        val header = headerDtoMapper.map(rentStopDto.header)
        val modules = rentStopDto.modules.mapNotNull(moduleDtoMapper::mapModule)
        val buttons = rentStopDto.buttons.map(buttonDtoMapper::toUiBlock)
        return RentStopData(header, modules, buttons)
    }
}
