/*
 * Represents delivery address info as one of two variants, a message or an address with a price;
 * serialization of the interface is delegated to DeliveryAddressInfoSerializer.
 */
package ru.belnolor.rents_long_api.domain.entity.address

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import ru.belnolor.rents_long_api.data.network.serializer.DeliveryAddressInfoSerializer

/** Информация об адресе доставки. */
@Serializable(with = DeliveryAddressInfoSerializer::class)
sealed interface DeliveryAddressInfo {

    /**
     * Variant holding only a message, with no address or price.
     */
    @Serializable
    data class NotFound(val message: String) : DeliveryAddressInfo

    /**
     * The price is kept as text, so this type does no numeric parsing.
     */
    @Serializable
    data class Details(
        val titleAddress: String,
        val price: String
    ) : DeliveryAddressInfo
}
