/*
 * A titled toast button whose nullable action is decoded through ActionDeserializer.
 */
package ru.belnolor.core_entity.entity.deli_kit.components

import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.core_entity.serializer.action.ActionDeserializer

/**
 * Unlike the action, title is required.
 */
@Serializable
data class ToastButton(
    val title: String,
    @Serializable(with = ActionDeserializer::class) val action: SduiAction?
)
