/*
 * Describes a hint with an optional title, a required list of titled items and optional buttons,
 * which are decoded through ButtonDeserializer and default to empty.
 */
package ru.belnolor.core_entity.entity.sdui.action

import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.deli_kit.components.Button
import ru.belnolor.core_entity.serializer.components.ButtonDeserializer

@Serializable
data class ActionHint(
    val title: String?,
    val items: List<Item>,
    val buttons: List<@Serializable(ButtonDeserializer::class) Button> = emptyList(),
) {
    @Serializable
    data class Item(
        val title: String?,
        val description: String?,
    )
}
