/*
 * Builds the kotlinx.serialization module that lets Json decode UiBlock and UiBlockAction values
 * through the classes in this package. Actions get a contextual serializer. For UiBlock, a
 * polymorphic default deserializer asks UiBlockDeserializerHelper for a strategy by the type
 * value. The helper is created once per module, so every decode shares its strategy map.
 */
package ru.belnolor.components.data.serializer.uiblock

import com.google.gson.Gson

import kotlinx.serialization.modules.SerializersModule

import ru.belnolor.common.data.dto.serializer.uiblock.UiBlockDeserializationStrategy
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper

/**
 * additionalItems defaults to empty, which leaves only the built-in strategies and the common
 * fallback.
 */
fun createModule(
    gson: Gson,
    moduleDtoMapper: ModuleDtoMapper,
    actionDtoMapper: ActionDtoMapper,
    buttonDtoMapper: ButtonDtoMapper,
    additionalItems: List<UiBlockDeserializationStrategy<*>> = emptyList(),
): SerializersModule {
    // When an object has no type field, the lambda receives null, and that is looked up as an
    // empty string.
    return SerializersModule {
        // Поиск стратегий десериализации по типу блока.
        val helper =
            UiBlockDeserializerHelper(
                gson = gson,
                moduleDtoMapper = moduleDtoMapper,
                buttonDtoMapper = buttonDtoMapper,
                additionalItems = additionalItems,
            )

        /**
         * Десериализация [UiBlockAction] через Gson и [ActionDtoMapper].
         */
        contextual(
            kClass = UiBlockAction::class,
            serializer = UiBlockActionSerializer(gson, actionDtoMapper),
        )

        /**
         * Стратегия для [UiBlock] выбирается по значению поля type.
         */
        polymorphicDefaultDeserializer(UiBlock::class) { type ->
            helper.getStrategy(type.orEmpty(), gson, moduleDtoMapper)
        }
    }
}
