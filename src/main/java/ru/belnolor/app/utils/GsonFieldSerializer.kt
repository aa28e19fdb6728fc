/*
 * Converts navigation field values to and from JSON with Gson, storing the runtime class next to
 * the text so that deserialize can rebuild that type.
 */
package ru.belnolor.app.utils

import com.google.gson.Gson
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.core.navigation.SerializedField

class GsonFieldSerializer(
    private val gson: Gson
) : FieldSerializer {

    override fun deserialize(field: SerializedField): Any? {
        return gson.fromJson(field.stringData, field.clazz)
    }

    override fun serialize(value: Any?): SerializedField {
        // A null value is recorded as Any, so Gson writes "null" and deserialize turns it back
        // into null.
        val clazz = value?.javaClass ?: Any::class.java
        return SerializedField(gson.toJson(value, clazz), clazz)
    }
}
