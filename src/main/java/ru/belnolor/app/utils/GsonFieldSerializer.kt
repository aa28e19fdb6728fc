package ru.belnolor.app.utils

import com.google.gson.Gson
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.core.navigation.SerializedField

class GsonFieldSerializer(
    private val gson: Gson
) : FieldSerializer {

    override fun <T : Any> deserialize(field: SerializedField): T {
        return gson.fromJson<T>(field.stringData, field.clazz)
    }

    override fun <T : Any> serialize(field: T): SerializedField {
        // The runtime class is stored with the JSON, so deserialize rebuilds the concrete type
        // rather than the declared one.
        return SerializedField(gson.toJson(field, field::class.java), field::class.java)
    }
}
