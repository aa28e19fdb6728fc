/*
 * Decodes a payload of type "Notification" into a ToastNotificationPayload. The data object is
 * read as a raw kotlinx JsonObject and turned back into JSON text. Gson then parses that text into
 * ToastNotificationDto, and ToastNotificationDtoMapper maps the DTO to a UI block.
 */
package ru.belnolor.components.data.serializer.payload

import com.google.gson.Gson
import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonObject
import ru.belnolor.common.data.dto.response.payload.ToastNotificationPayload
import ru.belnolor.common.data.dto.serializer.payload.PayloadDeserialization
import ru.belnolor.common.data.dto.toast.ToastNotificationDto
import ru.belnolor.components.data.mapper.ToastNotificationDtoMapper

@Deprecated(message = "")
internal class NotificationPayloadDeserialization(
    private val gson: Gson,
    private val toastDtoMapper: ToastNotificationDtoMapper,
) : PayloadDeserialization<ToastNotificationPayload>(
    ToastNotificationPayload::class.simpleName.toString()
) {

    override val type: String = "Notification"

    private val surrogateSerializer = PayloadSurrogate.serializer()

    override fun deserialize(decoder: Decoder): ToastNotificationPayload {
        val surrogate: PayloadSurrogate = decoder.decodeSerializableValue(surrogateSerializer)
        // The kotlinx JsonObject is rendered as JSON text here so that Gson, a separate
        // serialization library, can parse it.
        val dataString = surrogate.data.toString()
        val toastDto = gson.fromJson(dataString, ToastNotificationDto::class.java)
        val block = toastDtoMapper.mapToUiBlock(toastDto)
        return ToastNotificationPayload(block)
    }

    /**
     * Data is typed as a plain JsonObject, so kotlinx decodes only the JSON structure and leaves
     * the DTO to Gson.
     */
    @Serializable
    private data class PayloadSurrogate(
        val data: JsonObject
    )
}
