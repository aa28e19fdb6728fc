package ru.belnolor.common.data.network.serializer

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import ru.belnolor.common.domain.entity.sdui.common.Color
import ru.belnolor.core_entity.serializer.common.ColorDeserializer
import ru.belnolor.core_serializer_utils.KDeserializer

/**
 * A colour comes as "#RRGGBB" or as {"hex": "#RRGGBB"}, the same forms the SDUI colour reads.
 */
internal class ColorSerializer : KDeserializer<Color> {

    private val colorDeserializer = ColorDeserializer()

    override val descriptor: SerialDescriptor = colorDeserializer.descriptor

    override fun deserialize(decoder: Decoder): Color =
        Color(value = colorDeserializer.deserialize(decoder).value)
}
