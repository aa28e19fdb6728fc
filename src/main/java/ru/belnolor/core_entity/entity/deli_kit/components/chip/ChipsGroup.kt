/*
 * Wraps an ordered list of chips as one serializable group, shaped like BadgeGroup.
 */
package ru.belnolor.core_entity.entity.deli_kit.components.chip

import kotlinx.serialization.Serializable

@Serializable
data class ChipsGroup(
    val items: List<Chip>
)
