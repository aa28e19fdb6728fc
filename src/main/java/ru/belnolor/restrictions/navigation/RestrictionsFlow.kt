package ru.belnolor.restrictions.navigation

import java.io.Serializable
import ru.belnolor.core.navigation.SerializedField

/**
 * How the restrictions screen gets its restrictions: loaded from the server for a type, or checked
 * from errors the server already returned.
 */
sealed interface RestrictionsFlow : Serializable {

    data class Load(val type: RestrictionsType) : RestrictionsFlow

    data class Check(val serializedField: SerializedField) : RestrictionsFlow
}
