package ru.belnolor.network.gson

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Gson factory for a polymorphic [baseType]: the subtype is picked by the label in the
 * [typeFieldName] field of the JSON object. The field stays in the object, so a DTO that declares
 * it gets it filled too. An unregistered label fails deserialization.
 */
class RuntimeTypeAdapterFactory<out T> private constructor(
    private val baseType: Class<*>,
    private val typeFieldName: String,
) : TypeAdapterFactory {

    private val labelToSubtype = LinkedHashMap<String, Class<*>>()
    private val subtypeToLabel = LinkedHashMap<Class<*>, String>()

    /**
     * Registers [type] under [label] (its simple name when omitted). Labels are unique; a type may
     * take several labels (the common items' "divider" and "sduiDivider") and is written under its
     * first one. The shared factories are extended by feature modules each time their module is
     * built (a second app start in one process): the same type under the same label again is kept.
     */
    fun registerSubtype(type: Class<*>, label: String = type.simpleName): RuntimeTypeAdapterFactory<T> {
        if (labelToSubtype[label] == type) return this
        require(!labelToSubtype.containsKey(label)) {
            "labels must be unique"
        }
        labelToSubtype[label] = type
        subtypeToLabel.putIfAbsent(type, label)
        return this
    }

    override fun <R : Any?> create(gson: Gson, type: TypeToken<R>): TypeAdapter<R>? {
        if (type.rawType != baseType) return null
        val elementAdapter = gson.getAdapter(JsonElement::class.java)
        val labelToDelegate = labelToSubtype.mapValues { (_, subtype) ->
            gson.getDelegateAdapter(this, TypeToken.get(subtype))
        }
        val subtypeToDelegate = subtypeToLabel.keys.associateWith { subtype ->
            gson.getDelegateAdapter(this, TypeToken.get(subtype))
        }
        return object : TypeAdapter<R>() {

            override fun read(reader: JsonReader): R? {
                val element = elementAdapter.read(reader)
                if (element == null || element.isJsonNull) return null
                val labelElement = element.asJsonObject.get(typeFieldName)
                    ?: throw JsonParseException(
                        "cannot deserialize $baseType because it does not define a field named $typeFieldName"
                    )
                val label = labelElement.asString
                val delegate = labelToDelegate[label]
                    ?: throw JsonParseException(
                        "cannot deserialize $baseType subtype named $label; did you forget to register a subtype?"
                    )
                @Suppress("UNCHECKED_CAST")
                return delegate.fromJsonTree(element) as R
            }

            override fun write(out: JsonWriter, value: R?) {
                if (value == null) {
                    out.nullValue()
                    return
                }
                val srcType = value.javaClass
                val label = subtypeToLabel[srcType]
                @Suppress("UNCHECKED_CAST")
                val delegate = subtypeToDelegate[srcType] as TypeAdapter<R>?
                if (label == null || delegate == null) {
                    throw JsonParseException(
                        "cannot serialize ${srcType.name}; did you forget to register a subtype?"
                    )
                }
                val jsonObject = delegate.toJsonTree(value).asJsonObject
                if (jsonObject.has(typeFieldName)) {
                    elementAdapter.write(out, jsonObject)
                    return
                }
                val clone = JsonObject()
                clone.addProperty(typeFieldName, label)
                jsonObject.entrySet().forEach { (key, element) -> clone.add(key, element) }
                elementAdapter.write(out, clone)
            }
        }.nullSafe()
    }

    companion object {

        fun <T> of(baseType: Class<T>, typeFieldName: String = "type"): RuntimeTypeAdapterFactory<T> =
            RuntimeTypeAdapterFactory(baseType, typeFieldName)
    }
}
