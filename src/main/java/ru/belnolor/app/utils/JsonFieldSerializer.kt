/*
 * Converts navigation field values to and from JSON with kotlinx.serialization, storing the
 * runtime class so that deserialize can find the same serializer. Null is stored as the text
 * "null" with class Any.
 */
package ru.belnolor.app.utils

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.core.navigation.SerializedField

class JsonFieldSerializer(
    private val json: Json
) : FieldSerializer {

    override fun deserialize(field: SerializedField): Any? {
        // Any marks a null written by serialize, so it decodes to null without a serializer
        // lookup.
        if (field.clazz == Any::class.java) return null
        // The serializer is looked up from the stored class, so that class must be serializable in
        // the module's configuration, otherwise the lookup fails.
        val serializer = json.serializersModule.serializer(field.clazz) as KSerializer<Any?>
        return json.decodeFromString(serializer, field.stringData)
    }

    override fun serialize(value: Any?): SerializedField {
        if (value == null) return SerializedField("null", Any::class.java)
        val clazz = value.javaClass
        val serializer = json.serializersModule.serializer(clazz) as KSerializer<Any?>
        return SerializedField(json.encodeToString(serializer, value), clazz)
    }
}
