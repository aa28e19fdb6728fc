/*
 * Maps a JSON string to Url by passing it through ApiUrlProvider.resolveUrl, and writes a Url back
 * as its value string.
 */
package ru.belnolor.core_network.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.core_network.provider.ApiUrlProvider

internal class UrlSerializer(
    private val apiUrlProvider: ApiUrlProvider
) : KSerializer<Url> {

    /**
     * Declared as a STRING primitive to match the decodeString and encodeString calls below.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("Url", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Url {
        val path = decoder.decodeString()
        val url = apiUrlProvider.resolveUrl(path)
        return Url(url)
    }

    /**
     * Writes value.value as it is, without calling the provider again.
     */
    override fun serialize(encoder: Encoder, value: Url) {
        encoder.encodeString(value.value)
    }
}
