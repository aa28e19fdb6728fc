/*
 * Turns a JSON element into a domain UiBlock in two stages. Gson's TypedModuleDto adapter parses
 * the element's text into a DTO, which is cast to T and passed to the subclass's toUiBlock. The
 * adapter is fetched from Gson on first use and then cached without locking, so the first call on
 * an instance should not come from several threads at once.
 */
package ru.belnolor.common.data.dto.serializer.uiblock

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.common.domain.entity.UiBlock

abstract class UiBlockDeserialization<T : TypedModuleDto, V : UiBlock>(
    gson: Gson,
    serialName: String,
) : UiBlockDeserializationStrategy<V> {
    private val adapter by lazy(LazyThreadSafetyMode.NONE) { createAdapter(gson) }
    final override val descriptor: SerialDescriptor =
        SerialDescriptor(
            serialName,
            JsonObject.serializer().descriptor,
        )

    @Suppress("UNCHECKED_CAST")
    final override fun deserialize(decoder: Decoder): V {
        // This cast throws for any decoder that is not a JsonDecoder, so the strategy works only
        // with the kotlinx Json format.
        val jsonDecoder = decoder as JsonDecoder
        val jsonElement = jsonDecoder.decodeJsonElement()
        return toUiBlock(adapter.fromJson(jsonElement.toString()) as T)
    }

    /**
     * Receives the TypedModuleDto Gson produced as T; a module of another type fails the cast in
     * deserialize.
     */
    abstract fun toUiBlock(dto: T): V

    private companion object {

        fun createAdapter(gson: Gson): TypeAdapter<TypedModuleDto> {
            // getAdapter goes through the factories registered on this Gson instance, so a custom
            // adapter for TypedModuleDto decides which module subtype is built.
            return gson.getAdapter(TypedModuleDto::class.java)
        }
    }
}
