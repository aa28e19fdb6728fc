/*
 * Holds a server-driven toast read from the "toast" key plus an optional standalone action, and
 * resolves which action applies.
 */
package ru.belnolor.core_entity.entity.sdui

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.deli_kit.components.Toast
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.core_entity.entity.sdui.action.SduiToastAction
import ru.belnolor.core_entity.serializer.action.ToastActionDeserializer
import ru.belnolor.core_entity.serializer.components.ToastDeserializer

@Serializable
data class SduiToast(
    @SerialName("toast")
    @Serializable(with = ToastDeserializer::class)
    val ui: Toast,
    @Serializable(with = ToastActionDeserializer::class)
    val action: SduiToastAction?,
) {
    /**
     * The standalone action wins; otherwise an ActionIcon gives its own action, an ActionButton
     * gives its button's action, and other toasts give null.
     */
    fun action(): SduiAction? {
        return this.action?.action ?: when (ui) {
            is Toast.ActionIcon -> ui.action
            is Toast.ActionButton -> ui.button?.action
            else -> null
        }
    }
}
