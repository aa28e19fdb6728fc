/*
 * Decodes a server response into a RentCarFeedbackFormResponse. The JSON is first read into a
 * private surrogate class. A response marked unsuccessful becomes an exception. A successful one
 * is mapped into a header block and a list of action buttons. Encoding is not supported.
 */
package ru.belnolor.rent.invoice.data.serializer

import kotlinx.serialization.Contextual
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.Size
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.common.domain.exceptions.DataFetchingException
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.core_entity.entity.common.nullToEmpty
import ru.belnolor.rent.invoice.domain.entity.RentCarFeedbackFormResponse

/**
 * Десериализатор ответа с заголовком и набором кнопок в [RentCarFeedbackFormResponse]
 */
class RentCarFeedbackFormDeserializer : KSerializer<RentCarFeedbackFormResponse> {

    private val surrogateSerializer = ResponseSurrogate.serializer()

    /**
     * The descriptor reuses the surrogate's structure under the response class's simple name, so
     * the decoder reads the same fields the surrogate declares.
     */
    override val descriptor: SerialDescriptor =
        SerialDescriptor(RentCarFeedbackFormResponse::class.simpleName.toString(), surrogateSerializer.descriptor)

    override fun deserialize(decoder: Decoder): RentCarFeedbackFormResponse {
        val response = decoder.decodeSerializableValue(surrogateSerializer)
        // Failure is checked before any mapping, so an error response never yields a partially
        // filled result.
        if (!response.isSuccess) {
            throw DataFetchingException(response.errorCode, response.errorText)
        }
        val header = HeaderUiBlock(
            title = response.title ?: "",
            subTitle = response.subTitle ?: "",
            image = HeaderUiBlock.Image(
                url = response.imageUrl.nullToEmpty(),
                size = Size(0, 0),
                type = HeaderUiBlock.Image.Type.ILLUSTRATION
            )
        )
        // A missing list gives no buttons. Any decoded UiBlock that is not an ActionButtonUiBlock
        // is silently dropped: for example, three blocks with one action button yield one button.
        val buttons = response.buttons.orEmpty().filterIsInstance<ActionButtonUiBlock>()
        return RentCarFeedbackFormResponse(
            header = header,
            buttons = buttons
        )
    }

    override fun serialize(encoder: Encoder, value: RentCarFeedbackFormResponse) {
        // Calling serialize always throws IllegalStateException.
        error("Класс используется только для десериализации.")
    }

    /**
     * The isSuccess, errorCode and errorText values come from BaseResponse. Every own field
     * defaults to null, so absent keys decode without error. The Contextual imageUrl needs a Url
     * serializer registered in the serializers module.
     */
    @Serializable
    private data class ResponseSurrogate(
        val title: String? = null,
        @SerialName("subtitle")
        val subTitle: String? = null,
        @Contextual
        val imageUrl: Url? = null,
        val buttons: List<UiBlock>? = null
    ) : BaseResponse()

    private companion object {
        private const val SIZE_UNDEFINED = 0
    }
}
