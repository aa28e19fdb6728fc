/*
 * Serializable model of a hint with an optional title and subtitle, a list of InfoTopic items and
 * a list of buttons.
 */
package ru.belnolor.core_entity.entity

import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.deli_kit.components.Button
import ru.belnolor.core_entity.entity.sdui.InfoTopic
import ru.belnolor.core_entity.serializer.components.ButtonDeserializer

/**
 * Each button is decoded through ButtonDeserializer. If the buttons key is missing, the list
 * defaults to empty, but items has no default and must be present.
 */
@Serializable
public data class Hint(
    val title: String?,
    val subtitle: String?,
    val items: List<InfoTopic>,
    val buttons: List<@Serializable(with = ButtonDeserializer::class) Button> = emptyList()
)
