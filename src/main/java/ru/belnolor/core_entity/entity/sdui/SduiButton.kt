/*
 * Server-driven button: a UI description plus an optional action, each decoded by its own custom
 * serializer.
 */
package ru.belnolor.core_entity.entity.sdui

import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.deli_kit.components.Button
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.core_entity.serializer.action.ActionDeserializer
import ru.belnolor.core_entity.serializer.components.ButtonDeserializer

/**
 * Action has no default, so under default Json settings its key must be present, though its value
 * may be null.
 */
@Serializable
data class SduiButton(
    @Serializable(with = ButtonDeserializer::class)
    val ui: Button,
    @Serializable(with = ActionDeserializer::class)
    val action: SduiAction?
)
