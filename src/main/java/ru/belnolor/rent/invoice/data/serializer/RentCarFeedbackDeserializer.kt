package ru.belnolor.rent.invoice.data.serializer

import com.google.gson.Gson
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.common.data.dto.toast.ToastNotificationDto
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.components.data.mapper.ToastNotificationDtoMapper
import ru.belnolor.rent.invoice.domain.entity.RentCarFeedbackResponse

/**
 * Builds a RentCarFeedbackResponse by decoding the envelope with kotlinx.serialization, then
 * converting its optional notification object to a UI block with Gson and the mapper.
 */
class RentCarFeedbackDeserializer(
    private val gson: Gson,
    private val toastNotificationDtoMapper: ToastNotificationDtoMapper,
) : KSerializer<RentCarFeedbackResponse> {

    /**
     * Created once and used by both the descriptor and deserialize.
     */
    private val surrogateSerializer = ResponseSurrogate.serializer()

    /**
     * Gives the format the surrogate's structure under the response class's simple name.
     */
    override val descriptor: SerialDescriptor =
        SerialDescriptor(RentCarFeedbackResponse::class.simpleName.toString(), surrogateSerializer.descriptor)

    override fun deserialize(decoder: Decoder): RentCarFeedbackResponse {
        // If notification is missing or null, every step below is skipped and the response carries
        // a null block instead of failing.
        val (notification) = decoder.decodeSerializableValue(surrogateSerializer)
        // The raw notification JSON is re-parsed with Gson into the DTO before mapping.
        val block: ToastNotificationUiBlock? = notification
            ?.toString()
            ?.let { gson.fromJson(it, ToastNotificationDto::class.java) }
            ?.let { toastNotificationDtoMapper.mapToUiBlock(it) }
        return RentCarFeedbackResponse(block)
    }

    /**
     * Always throws IllegalStateException through error, so this serializer can only decode.
     */
    override fun serialize(encoder: Encoder, value: RentCarFeedbackResponse): Unit =
        error("Класс используется только для десериализации.")

    /**
     * Only notification is read from the surrogate; nothing it inherits from BaseResponse reaches
     * the result.
     */
    @Serializable
    private data class ResponseSurrogate(
        val notification: JsonObject?,
    ) : BaseResponse()
}
