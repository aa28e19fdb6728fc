/*
 * Serializable SduiModule holding an ordered list of SduiChip items.
 */
package ru.belnolor.core_entity.entity.sdui

import kotlinx.serialization.Serializable

@Serializable
data class SduiChipsGroup(
    val items: List<SduiChip>,
) : SduiModule
