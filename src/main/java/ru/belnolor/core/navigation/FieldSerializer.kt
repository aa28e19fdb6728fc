package ru.belnolor.core.navigation

/**
 * The main interface for field serialization.
 */
interface FieldSerializer {

    /**
     * Transforms the property to [SerializedField].
     * The field is serialized to a string and the serialized field knows its own class.
     */
    fun serialize(value: Any?): SerializedField

    /**
     * Transforms a string field.
     */
    fun deserialize(field: SerializedField): Any?
}
