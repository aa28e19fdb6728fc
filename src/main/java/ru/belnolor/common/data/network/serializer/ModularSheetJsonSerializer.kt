package ru.belnolor.common.data.network.serializer

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import ru.belnolor.common.domain.entity.ModularSheetJson
import ru.belnolor.core_serializer_utils.KDeserializer
import ru.belnolor.core_serializer_utils.extension.asJsonDecoder

/**
 * Keeps a modular sheet as its JSON text, to be decoded when the sheet opens; null or an empty
 * object is no sheet.
 */
class ModularSheetJsonSerializer : KDeserializer<ModularSheetJson> {

    override val descriptor: SerialDescriptor =
        SerialDescriptor(ModularSheetJson::class.simpleName.toString(), JsonElement.serializer().descriptor)

    override fun deserialize(decoder: Decoder): ModularSheetJson =
        when (val element = decoder.asJsonDecoder().decodeJsonElement()) {
            is JsonNull -> ModularSheetJson.Empty
            is JsonObject -> if (element.isEmpty()) ModularSheetJson.Empty else ModularSheetJson.Data(element.toString())
            else -> ModularSheetJson.Data(element.toString())
        }
}
