/*
 * Represents an action's details as either nothing or a raw JSON string, decoded by
 * ActionDetailsDeserializer instead of generated serialization.
 */
package ru.belnolor.core_entity.entity.sdui.action

import kotlin.jvm.JvmInline
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.serializer.action.ActionDetailsDeserializer

@Serializable(with = ActionDetailsDeserializer::class)
sealed interface ActionDetailsJson {
    data object Empty : ActionDetailsJson

    @JvmInline
    value class Data(val jsonValue: String) : ActionDetailsJson
}
