/*
 * Decodes a price object into CarPrice by reading it as a private serializable surrogate, then
 * turning each price item into a FormattedValue split around its "%s" placeholder. Null optional
 * items stay null, and null badges become an empty list.
 */
package ru.belnolor.rents_long_api.data.network.serializer

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import ru.belnolor.core_entity.entity.deli_kit.components.badge.BadgeGroup
import ru.belnolor.core_serializer_utils.KDeserializer
import ru.belnolor.rents_long_api.domain.entity.common.CarPrice

internal class PriceSerializer : KDeserializer<CarPrice> {

    private val surrogateSerializer: KSerializer<PriceSurrogate> = PriceSurrogate.serializer()

    /**
     * Uses the surrogate's structure under the CarPrice name, so the expected input shape is the
     * surrogate's.
     */
    override val descriptor: SerialDescriptor = SerialDescriptor(
        CarPrice::class.simpleName.toString(),
        surrogateSerializer.descriptor
    )

    override fun deserialize(decoder: Decoder): CarPrice {
        val surrogate = decoder.decodeSerializableValue(surrogateSerializer)

        return CarPrice(
            daily = surrogate.daily.toFormattedValue(),
            period = surrogate.byPeriod?.toFormattedValue(),
            beforeDiscount = surrogate.beforeDiscount?.toFormattedValue(),
            badges = surrogate.badges?.items ?: emptyList(),
        )
    }

    // Splits a format string into the text before and after the "%s" value placeholder.
    private fun String.splitFormat(): List<String> = split("%s")

    private fun PriceSurrogate.PriceItem.toFormattedValue(): CarPrice.FormattedValue {
        // Expects format to contain "%s". Without it, split returns one element and index 1
        // throws. For "from %s a day" the parts are "from " and " a day". Text after a second "%s"
        // is dropped.
        val prefixAndPostfix = format.splitFormat()
        return CarPrice.FormattedValue(
            beforeValue = prefixAndPostfix[0],
            value = value,
            afterValue = prefixAndPostfix[1],
        )
    }

    /**
     * Mirrors the input fields one to one.
     */
    @Serializable
    private class PriceSurrogate(
        val daily: PriceItem,
        val byPeriod: PriceItem?,
        val beforeDiscount: PriceItem?,
        val badges: BadgeGroup?,
    ) {
        @Serializable
        data class PriceItem(
            val format: String,
            val value: String,
        )
    }
}
