/*
 * Turns a serialized navigation field back into domain data in two steps. FieldSerializer restores
 * a ForgottenItemDto, and ForgottenDtoMapper converts that DTO to ForgottenData.
 */
package ru.belnolor.forgotten.presentation.mapper

import ru.belnolor.common.data.dto.ForgottenItemDto
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.forgotten.data.mapper.ForgottenDtoMapper
import ru.belnolor.forgotten.domain.enitity.ForgottenData

class ForgottenPayloadMapper(
    private val dtoMapper: ForgottenDtoMapper,
    private val fieldSerializer: FieldSerializer
) {

    fun mapToDomain(payload: SerializedField): ForgottenData {
        // The cast throws if the deserialized value is not a ForgottenItemDto, so the payload must
        // have been serialized from that type.
        val dto: ForgottenItemDto = fieldSerializer.deserialize(payload) as ForgottenItemDto
        return dtoMapper.toDomain(dto)
    }
}
