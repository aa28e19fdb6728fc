/*
 * Turns a JSON sheet response into a ModularSheet by first decoding a flat surrogate and then
 * decoding each raw module and button element in a second pass. Each element is tried as an mApi
 * form first and falls back to the SDUI form. Modules go through the decoder's own Json instance,
 * while mApi buttons are re-parsed with Gson and mapped by ButtonDtoMapper. The header is taken as
 * sent or rebuilt from the legacy title, subtitle and divider fields.
 */
package ru.belnolor.components.data.serializer.payload

import com.google.gson.Gson
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.common.data.network.serializer.AnalyticsEventDataSerializer
import ru.belnolor.common.domain.entity.CompositeButton
import ru.belnolor.common.domain.entity.CompositeModule
import ru.belnolor.common.domain.entity.ModularSheet
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.common.domain.entity.analytics.AnalyticsEventData
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.core_entity.entity.deli_kit.SheetHeader
import ru.belnolor.core_entity.entity.sdui.SduiButton
import ru.belnolor.core_entity.entity.sdui.SduiModule
import ru.belnolor.core_serializer_utils.KDeserializer
import ru.belnolor.core_serializer_utils.extension.asJsonDecoder

internal class ModularSheetDeserializer(
    private val gson: Gson,
    private val buttonDtoMapper: ButtonDtoMapper
) : KDeserializer<ModularSheet> {

    private val surrogateSerializer = ResponseSurrogate.serializer()
    /**
     * Reuses the surrogate's structure under ModularSheet's simple name, so the format sees the
     * surrogate's fields.
     */
    override val descriptor: SerialDescriptor = SerialDescriptor(
        serialName = ModularSheet::class.simpleName.toString(),
        original = surrogateSerializer.descriptor
    )

    override fun deserialize(decoder: Decoder): ModularSheet {
        val surrogate = decoder.decodeSerializableValue(surrogateSerializer)
        // Modules and buttons stay as raw JsonArray in the surrogate, so they are decoded
        // afterwards with the same Json configuration the incoming decoder uses.
        val json = decoder.asJsonDecoder().json
        // A missing modules or buttons array becomes an empty list rather than null.
        return ModularSheet(
            getHeader(surrogate),
            surrogate.modules?.map { decodeModule(json, it) }.orEmpty(),
            surrogate.buttons?.map { decodeButton(json, it) }.orEmpty(),
            surrogate.analyticsEventsWithParameters
        )
    }

    private fun getHeader(
        surrogate: ResponseSurrogate
    ): SheetHeader {
        // An explicit header wins; otherwise, for example, title null with hasDivider true gives
        // an empty title and VISIBLE_ON_COLLAPSE.
        return surrogate.header ?: SheetHeader(
            surrogate.title.orEmpty(),
            surrogate.subtitle,
            null,
            when {
                surrogate.isShowDivider -> SheetHeader.DividerMode.VISIBLE_ON_COLLAPSE
                else -> SheetHeader.DividerMode.HIDDEN
            }
        )
    }

    // Falls back to the SDUI button when the element is not a valid mApi button
    private fun decodeButton(json: Json, element: JsonElement): CompositeButton {
        return decodeMApiButton(element)
            ?.let(CompositeButton::MApi)
            ?: decodeSduiButton(json, element)
                .let(CompositeButton::Sdui)
    }

    private fun decodeMApiButton(element: JsonElement): ActionButtonUiBlock? {
        // Any exception from Gson parsing or from the mapper yields null, which sends decodeButton
        // to the SDUI path.
        return runCatching {
            gson.fromJson(element.toString(), ButtonItemDto::class.java)
                .let { buttonDtoMapper.toUiBlock(it) }
        }.getOrNull()
    }

    // Falls back to the SDUI module when the mApi module type is unknown
    private fun decodeModule(json: Json, element: JsonElement): CompositeModule {
        // Only a successful decode to UiBlock.Unknown triggers the SDUI fallback; an exception
        // thrown here is not caught and ends the whole deserialization.
        return decodeMApiModule(json, element)
            .takeUnless { it is UiBlock.Unknown }
            ?.let(CompositeModule::MApi)
            ?: decodeSduiModule(json, element).let(CompositeModule::Sdui)
    }

    private fun decodeMApiModule(json: Json, element: JsonElement): UiBlock {
        val moduleSerializer = UiBlock.serializer()
        return json.decodeFromJsonElement(moduleSerializer, element)
    }

    private fun decodeSduiButton(json: Json, element: JsonElement): SduiButton {
        // The target type comes from the return type; a failure here propagates because it is the
        // last option.
        return json.decodeFromJsonElement(element)
    }

    private fun decodeSduiModule(json: Json, element: JsonElement): SduiModule {
        return json.decodeFromJsonElement(element)
    }

    override fun serialize(encoder: Encoder, value: ModularSheet) {
        // Defers encoding to KDeserializer's default implementation.
        super.serialize(encoder, value)
    }

    /**
     * Mirrors the response JSON, with hasDivider read into isShowDivider and defaulting to false
     * when the key is absent.
     */
    @Serializable
    private data class ResponseSurrogate(
        val title: String?,
        val subtitle: String?,
        @SerialName("hasDivider")
        val isShowDivider: Boolean = false,
        val header: SheetHeader? = null,
        val modules: JsonArray? = null,
        val buttons: JsonArray? = null,
        val analyticsEventsWithParameters: List<@Serializable(with = AnalyticsEventDataSerializer::class) AnalyticsEventData>? = null
    ) : BaseResponse()
}
