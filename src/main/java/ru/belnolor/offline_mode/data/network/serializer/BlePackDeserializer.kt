/*
 * Reads a pack by first decoding a private surrogate whose fields may be null, then mapping it
 * into the domain BlePack. The surrogate's descriptor is reused under the BlePack name, so formats
 * see its fields. Absent lists become empty, and a missing command delay falls back to 100 ms.
 * Encoding is refused.
 */
package ru.belnolor.offline_mode.data.network.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import ru.belnolor.ble_interaction.domain.entity.BleCommand
import ru.belnolor.ble_interaction.domain.entity.BleCommandType
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.offline_mode.domain.entity.BlePack
import ru.belnolor.offline_mode.domain.entity.BlePackButtonType
import ru.belnolor.util.extensions.orZeroInt

/**
 * [KSerializer] реализация для десериализации [BlePack].
 */
class BlePackDeserializer : KSerializer<BlePack> {

    /**
     * The descriptor and deserialize both use this generated serializer, so they describe the same
     * fields.
     */
    private val surrogateSerializer = BlePackSurrogate.serializer()

    /**
     * Keeps the surrogate's field layout but gives it the domain class's name, which differs from
     * the surrogate's own serial name.
     */
    override val descriptor: SerialDescriptor = SerialDescriptor(
        BlePack::class.simpleName.toString(),
        surrogateSerializer.descriptor,
    )

    override fun deserialize(decoder: Decoder): BlePack {
        val surrogate = decoder.decodeSerializableValue(surrogateSerializer)
        // A null id goes through orZeroInt, and null tokens become an empty list, so the pack has
        // no null collections.
        return BlePack(
            id = surrogate.id.orZeroInt(),
            tokens = surrogate.tokens.orEmpty(),
            buttons = surrogate.buttons.toBleButtons(),
        )
    }

    override fun serialize(encoder: Encoder, value: BlePack) {
        // Always throws IllegalStateException, so this serializer can only read.
        error("Класс используется только для десериализации.")
    }

    @Suppress("DataClassContainsFunctions")
    @Serializable
    private data class BlePackSurrogate(
        val id: Int?,
        val tokens: List<String>?,
        val buttons: List<Button>?,
    ) : BaseResponse() {

        @Serializable
        data class Button(
            val identifier: BlePackButtonType,
            val label: String,
            val commands: List<Command>?,
        )

        @Serializable
        data class Command(
            val identifier: BleCommandType,
            val instructions: List<String>,
            val delayAfterInMs: Long?,
        )
    }

    /**
     * A null button list maps to an empty list, and each button's commands are converted the same
     * way.
     */
    private fun List<BlePackSurrogate.Button>?.toBleButtons(): List<BlePack.Button> {
        return orEmpty().map {
            BlePack.Button(it.identifier, it.label, it.commands.toBleCommands())
        }
    }

    private fun List<BlePackSurrogate.Command>?.toBleCommands(): List<BleCommand> {
        return orEmpty().map {
            // A missing delay becomes 100 ms, while an explicit 0 stays 0.
            BleCommand(it.identifier, it.instructions, it.delayAfterInMs ?: 100L)
        }
    }
}
