/*
 * Models a toast's action as one of two variants, Button or Icon, each holding an optional
 * SduiAction.
 */
package ru.belnolor.core_entity.entity.sdui.action

import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.serializer.action.ToastActionDeserializer

/**
 * Decoding goes through ToastActionDeserializer instead of generated serializer code.
 */
@Serializable(with = ToastActionDeserializer::class)
sealed interface SduiToastAction {
    val action: SduiAction?

    data class Button(override val action: SduiAction?) : SduiToastAction

    data class Icon(override val action: SduiAction?) : SduiToastAction
}
