/*
 * Turns a serialized navigation payload into a details DTO, and that DTO into TitledDetails for
 * the booking screen. parseDetails deserializes the payload with Gson, using the class carried in
 * the field. findSelectedBookingPackageId and mapDetails then both read the result. mapDetails
 * hands detailsDtoMapper its own module and button functions, so constructor option groups reach
 * the option group mapper while all other modules reach the general module mapper.
 */
package ru.belnolor.constructor_booking.presentation.mapper

import com.google.gson.Gson
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.DetailsDto
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.TitledDetails
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.DetailsDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.constructor.data.dto.ConstructorOptionGroupItemDto
import ru.belnolor.constructor.data.mapper.ConstructorOptionGroupDtoMapper
import ru.belnolor.core.navigation.SerializedField

internal class ConstructorBookingDataMapper(
    private val gson: Gson,
    private val detailsDtoMapper: DetailsDtoMapper,
    private val moduleDtoMapper: ModuleDtoMapper,
    private val buttonDtoMapper: ButtonDtoMapper,
    private val constructorOptionGroupDtoMapper: ConstructorOptionGroupDtoMapper,
) {

    fun parseDetails(navigationPayload: SerializedField?): DetailsDto? {
        // A null payload gives null. If the field's class deserializes to something that is not a
        // DetailsDto, the cast throws.
        return navigationPayload?.let { field ->
            gson.fromJson(field.stringData, field.clazz) as DetailsDto?
        }
    }

    /**
     * Only the first option group module is searched. Within its flattened option rows, the first
     * option whose isSelected is true supplies the id, and a null isSelected counts as unselected.
     */
    fun findSelectedBookingPackageId(detailsDto: DetailsDto?): String? {
        return detailsDto
            ?.modules
            ?.filterIsInstance<ConstructorOptionGroupItemDto>()
            ?.firstOrNull()
            ?.options
            ?.flatten()
            ?.firstOrNull { it.isSelected == true }
            ?.id
    }

    fun mapDetails(detailsDto: DetailsDto?): TitledDetails {
        // A null DTO yields a placeholder with a blank header title, a false flag and two empty
        // lists.
        return detailsDto?.let {
            detailsDtoMapper.mapDetails(detailsDto, ::mapModule, ::mapButton)
        } ?: TitledDetails(HeaderUiBlock(""), false, emptyList(), emptyList())
    }

    /**
     * Option groups are matched first because they need the constructor-specific mapper. Other
     * modules may map to null.
     */
    private fun mapModule(dto: TypedModuleDto): UiBlock? {
        return when (dto) {
            is ConstructorOptionGroupItemDto -> constructorOptionGroupDtoMapper.toOptionsGroupUiBlock(0, dto)
            else -> moduleDtoMapper.mapModule(dto)
        }
    }

    private fun mapButton(dto: ButtonItemDto) = buttonDtoMapper.toUiBlock(dto)

}
