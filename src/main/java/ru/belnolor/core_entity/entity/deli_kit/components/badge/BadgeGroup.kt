/*
 * Wraps an ordered list of badges, each handled by Badge's own custom deserializer.
 */
package ru.belnolor.core_entity.entity.deli_kit.components.badge

import kotlinx.serialization.Serializable

@Serializable
data class BadgeGroup(
    val items: List<Badge>
)
