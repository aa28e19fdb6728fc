/*
 * Decodes a search-car problems response with kotlinx.serialization by reading a private surrogate
 * shape and then building the response from it. Header and modules come from the surrogate
 * directly, with absent modules becoming an empty list. Buttons stay a raw JSON array, which is
 * turned back into text, parsed by Gson into ButtonItemDto items and then mapped to UI blocks.
 */
package ru.belnolor.search_car.data.serializer

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonArray
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.response.PayloadErrorResponse
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.core_entity.entity.deli_kit.SheetHeader
import ru.belnolor.core_entity.entity.sdui.SduiModule
import ru.belnolor.core_serializer_utils.KDeserializer
import ru.belnolor.search_car.data.dto.SearchCarProblemsResponse

class SearchCarProblemsDeserializer(
    private val gson: Gson,
    private val buttonDtoMapper: ButtonDtoMapper,
) : KDeserializer<SearchCarProblemsResponse> {

    private val surrogateSerializer = ResponseSurrogate.serializer()
    /**
     * The descriptor wraps the surrogate's descriptor under the response class name, so the format
     * sees the surrogate's fields.
     */
    override val descriptor: SerialDescriptor =
        SerialDescriptor(SearchCarProblemsResponse::class.qualifiedName.toString(), surrogateSerializer.descriptor)

    @Serializable
    private data class ResponseSurrogate(
        val header: SheetHeader,
        val modules: List<SduiModule>? = null,
        val buttons: JsonArray? = null,
    ) : PayloadErrorResponse()

    override fun deserialize(decoder: Decoder): SearchCarProblemsResponse {
        val surrogate = decoder.decodeSerializableValue(surrogateSerializer)
        return SearchCarProblemsResponse(
            header = surrogate.header,
            modules = surrogate.modules.orEmpty(),
            buttons = surrogate.toButtons()
        )
    }

    // Buttons arrive as raw JSON and are parsed with Gson before mapping.
    private fun ResponseSurrogate.toButtons(): List<ActionButtonUiBlock> = buttons?.toString()
        ?.let { json ->
            val listType = TypeToken.getParameterized(List::class.java, ButtonItemDto::class.java).type
            // When the buttons field is absent, the chain yields null, so orEmpty hands the mapper
            // an empty list.
            gson.fromJson<List<ButtonItemDto>>(json, listType)
        }.orEmpty()
        .let(buttonDtoMapper::toUiBlocks)
}
