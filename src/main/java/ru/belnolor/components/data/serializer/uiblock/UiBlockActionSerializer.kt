/*
 * A contextual serializer that turns an action JSON object into UiBlockAction. The element is read
 * as a tree, printed to a string, parsed by Gson into ActionDto and converted by ActionDtoMapper.
 * It only reads; encoding throws.
 */
package ru.belnolor.components.data.serializer.uiblock

import com.google.gson.Gson
import com.google.gson.TypeAdapter

import kotlinx.serialization.SerializationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject

import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.data.mapper.ActionDtoMapper

/**
 * Класс для дополнительной разметки json ответа.
 */
internal class UiBlockActionSerializer(
    gson: Gson,
    private val actionDtoMapper: ActionDtoMapper,
) : KSerializer<UiBlockAction> {
    /**
     * Fetched once, when the serializer is created, so every decode reuses the same Gson adapter.
     */
    private val actionDtoAdapter: TypeAdapter<ActionDto> = gson.getAdapter(ActionDto::class.java)

    /**
     * Describes the value as a JSON object under the UiBlockAction class name, because the real
     * field layout is left to Gson.
     */
    override val descriptor: SerialDescriptor = SerialDescriptor(
        UiBlockAction::class.qualifiedName.toString(),
        JsonObject.serializer().descriptor,
    )

    override fun deserialize(decoder: Decoder): UiBlockAction {
        // Requires the Json format. Going through the tree and back to text gives Gson the whole
        // object, nested fields included.
        val jsonString = (decoder as JsonDecoder)
            .decodeJsonElement()
            .toString()
        val dto = actionDtoAdapter.fromJson(jsonString)
        // An action type the mapper does not know gives no action; the decoder needs one.
        return actionDtoMapper.toUiBlockAction(dto)
            ?: throw SerializationException("Unknown action: $jsonString")
    }

    /**
     * Сериализация [UiBlockAction] не реализована. Предполагается что этот класс используется
     * исключительно для десериализации.
     */
    override fun serialize(
        encoder: Encoder,
        value: UiBlockAction,
    ) {
        // error() throws IllegalStateException, so encoding any model that holds a UiBlockAction
        // through this module fails.
        error("Класс используется только для десериализации.")
    }
}
