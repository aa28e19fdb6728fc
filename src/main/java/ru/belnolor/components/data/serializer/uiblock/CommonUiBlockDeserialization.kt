/*
 * Handles any UiBlock type that has no dedicated strategy. The block's JSON is read as a tree,
 * printed back to a string, parsed by Gson into TypedModuleDto and mapped by ModuleDtoMapper. When
 * the mapper gives null, the result is an Unknown block that carries the raw JSON, so an
 * unrecognised block does not fail the whole response.
 */
package ru.belnolor.components.data.serializer.uiblock

import com.google.gson.Gson
import com.google.gson.TypeAdapter

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject

import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.common.data.dto.serializer.uiblock.UiBlockDeserializationStrategy
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.components.data.mapper.ModuleDtoMapper

internal class CommonUiBlockDeserialization(
    override val type: String,
    private val gson: Gson,
    private val moduleDtoMapper: ModuleDtoMapper,
) : UiBlockDeserializationStrategy<UiBlock> {
    override val descriptor: SerialDescriptor = SerialDescriptor(
        TypedModuleDto::class.qualifiedName.orEmpty(),
        JsonObject.serializer().descriptor,
    )

    /**
     * Created on the first deserialize call, without locking, and then reused by this instance.
     */
    private val adapter: TypeAdapter<TypedModuleDto> by lazy(LazyThreadSafetyMode.NONE) {
        gson.getAdapter(TypedModuleDto::class.java)
    }

    override fun deserialize(decoder: Decoder): UiBlock {
        // This cast requires the Json format; any other Decoder fails here.
        val jsonString = (decoder as JsonDecoder)
            .decodeJsonElement()
            .toString()
        val dto = adapter.fromJson(jsonString)
        return moduleDtoMapper.mapModule(dto) ?: UiBlock.Unknown("ID uiBlock: $jsonString")
    }

    private companion object
}
