/*
 * Serializable model pairing a button, decoded by ButtonDeserializer from the "button" key, with
 * an optional action decoded by ActionDeserializer.
 */
package ru.belnolor.loyalty.domain.entity

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import ru.belnolor.core_entity.entity.deli_kit.components.Button
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.core_entity.serializer.action.ActionDeserializer
import ru.belnolor.core_entity.serializer.components.ButtonDeserializer

@Serializable
data class ActionButton(
    @SerialName("button")
    @Serializable(with = ButtonDeserializer::class)
    val ui: Button,

    @Serializable(with = ActionDeserializer::class)
    val action: SduiAction?
)
