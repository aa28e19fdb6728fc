/*
 * Converts partner-car consent data between network DTOs and domain values. Responses go through
 * toConsent, which replaces null text with empty strings and null lists with empty lists, then
 * hands each module and button to the injected component mappers. Outgoing params go through
 * toRequestDto.
 */
package ru.belnolor.cars_partner.data.mapper

import ru.belnolor.cars_partner.data.dto.ConsentParams
import ru.belnolor.cars_partner.data.dto.ConsentRequestDto
import ru.belnolor.cars_partner.data.dto.ConsentResponseDto
import ru.belnolor.cars_partner.domain.entity.PartnersCarsConsent
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.util.extensions.orZeroInt

internal class PartnersCarsToEntityDtoMapper(
    private val moduleDtoMapper: ModuleDtoMapper,
    private val buttonDtoMapper: ButtonDtoMapper
){

    internal fun toConsent(dto: ConsentResponseDto): PartnersCarsConsent = PartnersCarsConsent(
        title = dto.title.orEmpty(),
        subtitle = dto.subtitle.orEmpty(),
        modules = mapModules(dto.modules),
        buttons = mapButtons(dto.buttons)
    )

    /**
     * Null params fall back to the orZeroInt and orFalse defaults, so a request is still built
     * when carId, documentId or consent is null.
     */
    internal fun toRequestDto(params: ConsentParams): ConsentRequestDto = ConsentRequestDto(
        carId = params.carId.orZeroInt(),
        documentId = params.documentId.orZeroInt(),
        consent = params.consent.orFalse()
    )

    /**
     * Each button yields exactly one UiBlock, so the count and order match the DTO list.
     */
    private fun mapButtons(buttons: List<ButtonItemDto>?): List<UiBlock> =
        buttons.orEmpty().map { buttonItemDto ->
            buttonDtoMapper.toUiBlock(buttonItemDto)
        }

    // Modules the mapper cannot convert are skipped
    private fun mapModules(modules: List<TypedModuleDto>?): List<UiBlock> =
        modules.orEmpty().mapNotNull { module ->
            moduleDtoMapper.mapModule(module)
        }
}
