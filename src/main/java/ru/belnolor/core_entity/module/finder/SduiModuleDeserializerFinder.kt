/*
 * Picks the deserializer for an SduiModule from its type discriminator. It searches the built-in
 * deserializers before any supplied ones, and falls back to FallbackDeserializer when none
 * matches.
 */
package ru.belnolor.core_entity.module.finder

import kotlinx.serialization.DeserializationStrategy
import ru.belnolor.core_entity.entity.sdui.SduiModule
import ru.belnolor.core_entity.serializer.sdui.DividerDeserializer
import ru.belnolor.core_entity.serializer.sdui.FallbackDeserializer
import ru.belnolor.core_entity.serializer.sdui.FaqDeserializer
import ru.belnolor.core_entity.serializer.sdui.SduiBadgeDeserializer
import ru.belnolor.core_entity.serializer.sdui.SduiChipDeserializer
import ru.belnolor.core_entity.serializer.sdui.SduiChipGroupDeserializer
import ru.belnolor.core_entity.serializer.sdui.SduiListItemGroupDeserializer
import ru.belnolor.core_entity.serializer.sdui.SduiListItemModuleDeserializer
import ru.belnolor.core_entity.serializer.sdui.SpaceDeserializer
import ru.belnolor.core_serializer_utils.KDeserializerTyped
import ru.belnolor.core_serializer_utils.throwMissingDeserializer

internal class SduiModuleDeserializerFinder(
    additionalItems: List<KDeserializerTyped<out SduiModule>>
) {
    private val defaultDeserializers: List<KDeserializerTyped<out SduiModule>> = listOf(
        DividerDeserializer(),
        SpaceDeserializer(),
        SduiBadgeDeserializer(),
        SduiListItemModuleDeserializer(),
        SduiListItemGroupDeserializer(),
        SduiChipDeserializer(),
        SduiChipGroupDeserializer(),
        FaqDeserializer()
    )

    /**
     * Built-ins come first, so an added deserializer that claims the same discriminator as a
     * built-in is never chosen by the first-match search.
     */
    private val deserializers: List<KDeserializerTyped<out SduiModule>> =
        defaultDeserializers + additionalItems

    fun findDeserializer(discriminator: String?): DeserializationStrategy<SduiModule> {
        // A null discriminator goes to throwMissingDeserializer instead of the fallback.
        val d = discriminator ?: throwMissingDeserializer()
        // Only the first character is uppercased before matching, so "divider" becomes "Divider"
        // while the rest keeps its case.
        val fixedName = d.replaceFirstChar { it.uppercase() }
        // An unknown name never fails here; it yields a new FallbackDeserializer.
        return deserializers.firstOrNull { it.isSuitableDiscriminator(fixedName) }
            ?: FallbackDeserializer()
    }
}
