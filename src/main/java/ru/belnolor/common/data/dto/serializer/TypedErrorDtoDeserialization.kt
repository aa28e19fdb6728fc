/*
 * Connects kotlinx.serialization to Gson for TypedErrorDto. deserialize reads the current value as
 * a JsonObject, turns it back into JSON text and hands that text to Gson, which builds the DTO.
 * The descriptor reuses JsonObject's structure under TypedErrorDto's qualified name.
 */
package ru.belnolor.common.data.dto.serializer

import com.google.gson.Gson
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonObject
import ru.belnolor.common.data.dto.TypedErrorDto
import ru.belnolor.core_serializer_utils.KDeserializer

class TypedErrorDtoDeserialization(private val gson: Gson) : KDeserializer<TypedErrorDto> {

    private val surrogateSerializer: KSerializer<JsonObject> = JsonObject.serializer()

    override val descriptor: SerialDescriptor =
        SerialDescriptor(
            TypedErrorDto::class.qualifiedName.orEmpty(),
            surrogateSerializer.descriptor,
        )

    override fun deserialize(decoder: Decoder): TypedErrorDto {
        // Reading through the JsonObject serializer accepts only a JSON object, so any other JSON
        // value fails here before Gson runs.
        val deserialized = decoder.decodeSerializableValue(surrogateSerializer)
        return gson.fromJson(deserialized.toString(), TypedErrorDto::class.java)
    }
}
