/*
 * Keeps an SDUI module whose type has no dedicated deserializer as its raw JSON text.
 */
package ru.belnolor.core_entity.serializer.sdui

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import ru.belnolor.core_entity.entity.sdui.UnknownSduiModule
import ru.belnolor.core_serializer_utils.KDeserializerTyped
import ru.belnolor.core_serializer_utils.extension.asJsonDecoder

internal class FallbackDeserializer : KDeserializerTyped<UnknownSduiModule> {

    /**
     * No discriminator ever selects this deserializer.
     */
    override fun isSuitableDiscriminator(discriminator: String): Boolean = false

    override val descriptor = SerialDescriptor(
        UnknownSduiModule::class.qualifiedName ?: "",
        JsonObject.serializer().descriptor
    )

    override fun deserialize(decoder: Decoder): UnknownSduiModule {
        // jsonObject throws for input that is not a JSON object, and toString re-serializes the
        // object, so the original whitespace is not kept.
        val json = decoder.asJsonDecoder().decodeJsonElement().jsonObject
        return UnknownSduiModule(json.toString())
    }
}
