/*
 * Builds a kotlinx.serialization module that registers ModularSheetDeserializer, built with the
 * given Gson and button mapper, as the contextual serializer for ModularSheet.
 */
package ru.belnolor.components.data.serializer.payload

import com.google.gson.Gson
import kotlinx.serialization.modules.SerializersModule
import ru.belnolor.common.domain.entity.ModularSheet
import ru.belnolor.components.data.mapper.ButtonDtoMapper

fun createModularSerializersModule(
    gson: Gson,
    buttonDtoMapper: ButtonDtoMapper,
): SerializersModule {
    return SerializersModule {
        contextual(ModularSheet::class, ModularSheetDeserializer(gson, buttonDtoMapper))
    }
}
