/*
 * Decodes a Space from an object with an optional integer "height", which is wrapped in Dp. It
 * answers two discriminators, so "Space" and "SduiSpace" payloads decode the same way.
 */
package ru.belnolor.core_entity.serializer.sdui

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import ru.belnolor.core_entity.entity.common.Dp
import ru.belnolor.core_entity.entity.sdui.Space
import ru.belnolor.core_serializer_utils.KDeserializerTyped

/**
 * If no height is given - a default Space instance is returned.
 */
internal class SpaceDeserializer : KDeserializerTyped<Space> {

    @Serializable
    private data class Surrogate(
        @SerialName("height")
        val height: Int? = null,
    )

    private val surrogateSerializer = Surrogate.serializer()
    override val descriptor: SerialDescriptor = surrogateSerializer.descriptor

    /**
     * Both names are accepted, and each is compared by exact string equality.
     */
    override fun isSuitableDiscriminator(discriminator: String): Boolean =
        discriminator == TYPE || discriminator == TYPE_SDUI

    override fun deserialize(decoder: Decoder): Space {
        val surrogate = decoder.decodeSerializableValue(surrogateSerializer)
        val height = surrogate.height
        // For example, height 16 gives Space(Dp(16)), and an explicit height 0 gives Space(Dp(0)),
        // equal in value to the default.
        return height?.let { Space(Dp(it)) } ?: DEFAULT_SPACE
    }

    private companion object {

        const val TYPE = "Space"
        const val TYPE_SDUI = "SduiSpace"

        /**
         * One instance created with the companion and returned for every input without a height.
         */
        val DEFAULT_SPACE = Space(Dp(0))
    }
}
