/*
 * Decodes a delivery address answer by reading it into a private surrogate whose three fields are
 * all optional, then choosing the domain case from which fields came. It only reads, and encoding
 * throws.
 */
package ru.belnolor.rents_long_api.data.network.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import ru.belnolor.rents_long_api.domain.entity.address.DeliveryAddressInfo

/**
 * An address inside a delivery zone comes with its title and price; otherwise the server sends
 * only the message to show.
 */
internal class DeliveryAddressInfoSerializer : KSerializer<DeliveryAddressInfo> {

    private val surrogateSerializer = DeliveryAddressInfoSurrogate.serializer()

    /**
     * The descriptor reuses the surrogate's structure under its own name, so the format expects
     * the surrogate's fields.
     */
    override val descriptor = SerialDescriptor("DeliveryAddressInfo", surrogateSerializer.descriptor)

    override fun deserialize(decoder: Decoder): DeliveryAddressInfo {
        return with(decoder.decodeSerializableValue(surrogateSerializer)) {
            // Details needs both title and price; a title without a price falls through to
            // NotFound.
            if (titleAddress != null && price != null) {
                DeliveryAddressInfo.Details(titleAddress = titleAddress, price = price)
            } else {
                // If message is null as well, checkNotNull throws IllegalStateException and the
                // whole decode fails.
                DeliveryAddressInfo.NotFound(
                    checkNotNull(message) { "Неверное состояние, отсутствует информационное сообщение" }
                )
            }
        }
    }

    override fun serialize(encoder: Encoder, value: DeliveryAddressInfo) {
        error("Класс используется только для десериализации.")
    }

    @Serializable
    private data class DeliveryAddressInfoSurrogate(
        val titleAddress: String? = null,
        val price: String? = null,
        val message: String? = null,
    )
}
