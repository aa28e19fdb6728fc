/*
 * Chip module: Chip UI plus an optional action decoded by ActionDeserializer.
 */
package ru.belnolor.core_entity.entity.sdui

import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.deli_kit.components.chip.Chip
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.core_entity.serializer.action.ActionDeserializer

/**
 * Action defaults to null, so its key may be left out of the input entirely.
 */
@Serializable
data class SduiChip(
    @Serializable(with = ActionDeserializer::class)
    val action: SduiAction? = null,
    val ui: Chip
): SduiModule
