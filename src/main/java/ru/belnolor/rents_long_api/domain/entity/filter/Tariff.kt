/*
 * Models a tariff exchanged as JSON through kotlinx.serialization, with some JSON keys mapped onto
 * differently named properties.
 */
package ru.belnolor.rents_long_api.domain.entity.filter

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.rents_long_api.data.network.serializer.ValuePriceSerializer

/**
 * The Contextual titleInfoUrl needs a Url serializer registered in the format's SerializersModule,
 * or serialization fails at runtime.
 */
@Serializable
data class Tariff(
    @SerialName("type")
    val id: Id,
    @SerialName("chosen")
    val isSelected: Boolean,
    @Serializable(ValuePriceSerializer::class)
    @SerialName("price")
    val price: String,
    @SerialName("title")
    val title: String,
    @Contextual
    @SerialName("imageUrl")
    val titleInfoUrl: Url?,
    val options: List<Option>,
    val footerInfo: List<String>,
) {
    /**
     * As a serializable inline value class, the Id is written as its bare string.
     */
    @JvmInline
    @Serializable
    value class Id(val value: String)

    @Serializable
    data class Option(
        val title: String,
        val link: Link?,
    ) {
        /**
         * Maps the JSON keys "referenceTitle" and "reference" onto title and url.
         */
        @Serializable
        data class Link(
            @SerialName("referenceTitle")
            val title: String,
            @SerialName("reference")
            val url: String,
        )
    }
}
