/*
 * Decodes a rent invoice response with kotlinx.serialization through a private surrogate, then
 * hands its header and route JSON objects to Gson to build the DTOs. The surrogate carries the
 * response's data block, and deserialize copies items unchanged while converting the other two
 * fields. Serialization is not supported and throws.
 */
package ru.belnolor.rent.invoice.data.serializer

import com.google.gson.Gson
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject
import ru.belnolor.common.data.dto.HeaderDto
import ru.belnolor.common.data.dto.RentsHistoryRouteDto
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.rent.invoice.data.dto.RentInvoiceDataResponse

internal class RentInvoiceDataResponseDeserializer(
    private val gson: Gson
) : KSerializer<RentInvoiceDataResponse> {

    /**
     * Header and route stay as raw JsonObject so that Gson, not kotlinx, maps them to their DTOs.
     */
    @Serializable
    private data class DataSurrogate(
        val header: JsonObject?,
        val items: List<UiBlock>?,
        val route: JsonObject?
    )

    @Serializable
    private data class ResponseSurrogate(val data: DataSurrogate) : BaseResponse()

    private val surrogateSerializer: KSerializer<ResponseSurrogate> = ResponseSurrogate.serializer()

    /**
     * The descriptor reuses the surrogate's structure under the target class's simple name.
     */
    override val descriptor: SerialDescriptor = SerialDescriptor(
        RentInvoiceDataResponse::class.simpleName.toString(),
        surrogateSerializer.descriptor
    )

    override fun serialize(encoder: Encoder, value: RentInvoiceDataResponse) {
        /**
         * error throws IllegalStateException for any attempt to encode.
         */
        error("Класс используется только для десериализации.")
    }

    override fun deserialize(decoder: Decoder): RentInvoiceDataResponse {
        val deserialized = decoder.decodeSerializableValue(surrogateSerializer).data
        return RentInvoiceDataResponse(
            header = deserialized.header?.toString()?.let {
                gson.fromJson(it, HeaderDto::class.java)
            },
            items = deserialized.items,
            route = deserialized.route?.toString()?.let {
                gson.fromJson(it, RentsHistoryRouteDto::class.java)
            }
        )
    }
}
