package ru.belnolor.core_entity.serializer.deli_kit

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.core_entity.entity.deli_kit.ControlColorState
import ru.belnolor.core_entity.entity.deli_kit.ControlIcon
import ru.belnolor.core_serializer_utils.KDeserializer

/**
 * The wire only carries icons by address: {"url": ..., "colors": [...]} gives ControlIcon.Url
 * (no colors is an empty list). Drawable icons exist in app code only.
 */
class ControlIconDeserializer : KDeserializer<ControlIcon> {

    private val surrogateSerializer = Surrogate.serializer()

    override val descriptor: SerialDescriptor = surrogateSerializer.descriptor

    override fun deserialize(decoder: Decoder): ControlIcon {
        val surrogate = decoder.decodeSerializableValue(surrogateSerializer)
        return ControlIcon.Url(url = surrogate.url, colorStates = surrogate.colors.orEmpty())
    }

    @Serializable
    private data class Surrogate(
        @Contextual val url: Url,
        val colors: List<ControlColorState>? = null,
    )
}
