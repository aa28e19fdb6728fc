/*
 * Handles the "PaidProblems" discriminator by decoding a paid-problems module with its generated
 * serializer. One shared field keeps the descriptor and decoding in step.
 */
package ru.belnolor.loyalty.data.network.serializer

import kotlinx.serialization.encoding.Decoder
import ru.belnolor.core_serializer_utils.KDeserializerTyped
import ru.belnolor.loyalty.domain.entity.sdui.PaidProblemsModule

class SubscriptionPaidProblemsDeserializer : KDeserializerTyped<PaidProblemsModule> {

    private companion object {
        const val TYPE = "PaidProblems"
    }

    private val sduiSerializer = PaidProblemsModule.serializer()

    override val descriptor = sduiSerializer.descriptor

    override fun isSuitableDiscriminator(discriminator: String) = discriminator == TYPE

    /**
     * The decoder is passed straight through, so this adds no checks beyond those of the generated
     * serializer.
     */
    override fun deserialize(decoder: Decoder): PaidProblemsModule {
        return decoder.decodeSerializableValue(sduiSerializer)
    }
}
