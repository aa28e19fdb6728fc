/*
 * Decodes the fuelLevel block directly with FuelLevelUiBlock's generated serializer and exposes
 * the same descriptor. There is no Gson step or mapper in between.
 */
package ru.belnolor.components.data.serializer.uiblock

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder

import ru.belnolor.common.data.dto.serializer.uiblock.UiBlockDeserializationStrategy
import ru.belnolor.common.domain.entity.sdui.refuel.FuelLevelUiBlock

internal class FuelLevelDeserialization : UiBlockDeserializationStrategy<FuelLevelUiBlock> {
    private val serializer = FuelLevelUiBlock.serializer()
    override val descriptor: SerialDescriptor = serializer.descriptor

    override fun deserialize(decoder: Decoder): FuelLevelUiBlock {
        return decoder.decodeSerializableValue<FuelLevelUiBlock>(serializer)
    }

    /**
     * This is the type value under which UiBlockDeserializerHelper finds this strategy.
     */
    override val type: String = "fuelLevel"
}
