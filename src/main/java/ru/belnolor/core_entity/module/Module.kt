/*
 * Builds a SerializersModule whose default polymorphic deserializer for SduiModule asks a finder,
 * seeded with the extra deserializers, to pick a strategy from the type discriminator.
 */
package ru.belnolor.core_entity.module

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.modules.SerializersModule
import ru.belnolor.core_entity.entity.sdui.SduiModule
import ru.belnolor.core_entity.module.finder.SduiModuleDeserializerFinder
import ru.belnolor.core_serializer_utils.KDeserializerTyped

fun createSerializersModule(additionalItems: List<KDeserializerTyped<out SduiModule>>): SerializersModule {
    // One finder is built per module and reused for every lookup.
    val finder = SduiModuleDeserializerFinder(additionalItems)
    return SerializersModule {
        polymorphicDefaultDeserializer(SduiModule::class) { type: String? ->
            finder.findDeserializer(type) as DeserializationStrategy<SduiModule>?
        }
    }
}
