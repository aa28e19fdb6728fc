/*
 * Collects the built-in block strategies plus any extra ones and indexes them by type value. For a
 * type that is not in the index, it hands out a Gson-based fallback.
 */
package ru.belnolor.components.data.serializer.uiblock

import com.google.gson.Gson

import kotlinx.serialization.DeserializationStrategy

import ru.belnolor.common.data.dto.serializer.uiblock.UiBlockDeserializationStrategy
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper

/**
 * Вспомогательный класс для поиска стратегий десериализации [UiBlockDeserializationStrategy].
 */
internal class UiBlockDeserializerHelper(
    gson: Gson,
    moduleDtoMapper: ModuleDtoMapper,
    buttonDtoMapper: ButtonDtoMapper,
    additionalItems: List<UiBlockDeserializationStrategy<*>>,
) {
    /**
     * additionalItems come after these, and associateBy keeps the last entry for each key. An
     * extra strategy with type button therefore replaces ActionButtonSerializer.
     */
    private val strategies = listOf(
        ForgottenDeserialization(gson, moduleDtoMapper),
        PromoBannerDeserialization(),
        FuelLevelDeserialization(),
        ActionButtonSerializer(gson, buttonDtoMapper),
    )

    /**
     * Mapa для быстрого поиска на основе типа блока.
     */
    private val strategiesByType = (strategies + additionalItems).associateBy { it.type }

    /**
     * Map entries are star-projected, so the cast is unchecked. It holds only while each strategy
     * decodes a UiBlock subtype.
     */
    @Suppress("UNCHECKED_CAST")
    fun getStrategy(
        type: String,
        gson: Gson,
        moduleDtoMapper: ModuleDtoMapper,
    ): DeserializationStrategy<UiBlock> {
        // A type absent from the map, such as banner, gets a new CommonUiBlockDeserialization on
        // every call. That object is built from the gson and mapper passed to this call.
        return (strategiesByType[type] ?: CommonUiBlockDeserialization(type, gson, moduleDtoMapper))
            as DeserializationStrategy<UiBlock>
    }
}
