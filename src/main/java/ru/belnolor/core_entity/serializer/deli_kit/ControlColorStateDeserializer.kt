/*
 * Decodes a colour-and-state object through a private surrogate class, then maps the free-text
 * state onto a ControlState entry. Writing is left to KDeserializer's serialize.
 */
package ru.belnolor.core_entity.serializer.deli_kit

import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import ru.belnolor.core_entity.entity.common.Color
import ru.belnolor.core_entity.entity.deli_kit.ControlColorState
import ru.belnolor.core_entity.entity.deli_kit.ControlState
import ru.belnolor.core_serializer_utils.KDeserializer

/**
 * Reads {"value": colour, "state": "normal"}; a missing or unknown state is NORMAL.
 */
class ControlColorStateDeserializer : KDeserializer<ControlColorState> {

    private val surrogateSerializer = Surrogate.serializer()

    /**
     * The descriptor is borrowed from the surrogate, so the format sees the same field layout that
     * decoding reads.
     */
    override val descriptor: SerialDescriptor = surrogateSerializer.descriptor

    override fun deserialize(decoder: Decoder): ControlColorState {
        val surrogate = decoder.decodeSerializableValue(surrogateSerializer)
        return ControlColorState(
            value = surrogate.value.value,
            state = ControlState.entries.firstOrNull { it.name.equals(surrogate.state, ignoreCase = true) }
                ?: ControlState.NORMAL,
        )
    }

    @Serializable
    private data class Surrogate(
        val value: Color,
        val state: String? = null,
    )
}
