/*
 * Turns typed module DTOs into UI blocks. Car action modules go to their own mapper and every
 * other module goes to the shared module mapper.
 */
package ru.belnolor.rent.data.mapper

import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.rent.data.dto.RentCarActionsModuleDto

class RentBlocksDtoMapper(
    private val moduleDtoMapper: ModuleDtoMapper,
    private val carActionsDtoMapper: RentCarActionsDtoMapper,
) {

    fun mapBlocks(modules: List<TypedModuleDto>?): List<UiBlock> {
        // A null list gives an empty result, and any module whose mapper returns null is dropped.
        return modules
            ?.mapNotNull { dto ->
                if (dto !is RentCarActionsModuleDto) {
                    moduleDtoMapper.mapModule(dto)
                } else {
                    carActionsDtoMapper.toCarActionsUiBlock(dto)
                }
            }
            .orEmpty()
    }
}
