/*
 * Turns a serialized restrictions error payload into domain errors. The payload is deserialized
 * with its recorded class, and each item is passed through ModularErrorDtoMapper.
 */
package ru.belnolor.restrictions.data.mapper

import com.google.gson.Gson
import ru.belnolor.common.domain.entity.ModularError
import ru.belnolor.common.data.dto.error.RestrictionsErrorDto
import ru.belnolor.components.data.mapper.ModularErrorDtoMapper
import ru.belnolor.core.navigation.SerializedField

class RestrictionsPayloadMapper(
    private val gson: Gson,
    private val errorMapper: ModularErrorDtoMapper
) {

    fun mapErrors(payload: SerializedField): List<ModularError> {
        // The cast throws ClassCastException if the payload's recorded class is not
        // RestrictionsDto.
        val data: RestrictionsErrorDto.RestrictionsDto =
            gson.fromJson(payload.stringData, payload.clazz) as RestrictionsErrorDto.RestrictionsDto
        // Null items give an empty list rather than null.
        return data.items
            ?.map { errorMapper.map(it) }
                .orEmpty()
    }
}
