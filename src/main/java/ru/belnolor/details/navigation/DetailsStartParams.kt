package ru.belnolor.details.navigation

import java.io.Serializable
import ru.belnolor.core.navigation.SerializedField

/**
 * What the details sheet shows: a modular sheet as JSON, or a details DTO serialized with its
 * class.
 */
data class DetailsStartParams(val payload: Payload) : Serializable {

    sealed class Payload : Serializable {

        data class Json(val json: String) : Payload()

        data class Raw(val serializedField: SerializedField) : Payload()
    }
}
