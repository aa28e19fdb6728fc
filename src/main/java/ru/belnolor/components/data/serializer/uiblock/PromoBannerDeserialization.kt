/*
 * Decodes the sduiPromoBlock block directly with PromoBannerUiBlock's generated serializer and
 * reuses its descriptor. The JSON field names must therefore match that class.
 */
package ru.belnolor.components.data.serializer.uiblock

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder

import ru.belnolor.common.data.dto.serializer.uiblock.UiBlockDeserializationStrategy
import ru.belnolor.common.domain.entity.sdui.promo_banner.PromoBannerUiBlock

internal class PromoBannerDeserialization : UiBlockDeserializationStrategy<PromoBannerUiBlock> {
    private val serializer = PromoBannerUiBlock.serializer()

    override val descriptor: SerialDescriptor = serializer.descriptor

    override fun deserialize(decoder: Decoder): PromoBannerUiBlock {
        return decoder.decodeSerializableValue(serializer)
    }

    /**
     * This is the key UiBlockDeserializerHelper uses to pick this strategy for a block's type
     * value.
     */
    override val type: String = "sduiPromoBlock"
}
