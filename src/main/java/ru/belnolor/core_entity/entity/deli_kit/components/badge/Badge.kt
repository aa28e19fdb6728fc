/*
 * Holds one badge's optional title, start and end icons and background colour; any of the four
 * fields may be null.
 */
package ru.belnolor.core_entity.entity.deli_kit.components.badge

import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.common.Color
import ru.belnolor.core_entity.entity.deli_kit.ControlIcon
import ru.belnolor.core_entity.serializer.components.BadgeDeserializer

/**
 * Serialization goes through BadgeDeserializer instead of the serializer the plugin would
 * generate.
 */
@Serializable(with = BadgeDeserializer::class)
data class Badge(
    val title: String?,
    val iconStart: ControlIcon?,
    val iconEnd: ControlIcon?,
    val backgroundColor: Color?
)
