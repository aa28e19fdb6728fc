/*
 * Turns a gallery-and-buttons payload into a SearchCarGalleryResponse by first decoding it into a
 * private surrogate with kotlinx.serialization, then converting the surrogate's fields. Image URLs
 * pass straight through, while the raw buttons array goes through Gson and then the button mapper.
 */
package ru.belnolor.search_car.data.serializer

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.serialization.Contextual
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.response.PayloadErrorResponse
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.core_serializer_utils.KDeserializer
import ru.belnolor.search_car.data.dto.SearchCarGalleryResponse

class SearchCarGalleryDeserializer(
    private val gson: Gson,
    private val buttonDtoMapper: ButtonDtoMapper
) : KDeserializer<SearchCarGalleryResponse> {

    /**
     * Every field defaults to null, so a payload missing gallery or buttons still decodes.
     */
    @Serializable
    private data class ResponseSurrogate(
        val gallery: Gallery? = null,
        val buttons: JsonArray? = null
    ) : PayloadErrorResponse() {

        @Serializable
        data class Gallery(val imageUrls: List<@Contextual Url>? = null)
    }

    private val surrogateSerializer = ResponseSurrogate.serializer()

    /**
     * Reuses the surrogate's structure under the response class's qualified name.
     */
    override val descriptor: SerialDescriptor = SerialDescriptor(
        SearchCarGalleryResponse::class.qualifiedName.toString(),
        surrogateSerializer.descriptor
    )

    override fun deserialize(decoder: Decoder): SearchCarGalleryResponse {
        val response = decoder.decodeSerializableValue(surrogateSerializer)
        // A missing gallery and a missing imageUrls list both yield an empty list.
        val imageUrls = response.gallery?.imageUrls ?: emptyList()

        return SearchCarGalleryResponse(
            imageUrls = imageUrls,
            buttons = response.toButtons()
        )
    }

    // The raw buttons JSON is re-parsed with Gson into button DTOs before mapping.
    private fun ResponseSurrogate.toButtons(): List<ActionButtonUiBlock> {
        val buttons = buttons
            ?.let {
                // The parameterized type keeps the element type that erasure would drop, so Gson
                // builds ButtonItemDto objects.
                val type = TypeToken.getParameterized(List::class.java, ButtonItemDto::class.java).type
                gson.fromJson<List<ButtonItemDto>>(it.toString(), type)
            }
            .orEmpty()

        // Without a buttons array the mapper receives an empty list.
        return buttonDtoMapper.toUiBlocks(buttons)
    }
}
