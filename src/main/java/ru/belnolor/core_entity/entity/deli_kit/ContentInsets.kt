package ru.belnolor.core_entity.entity.deli_kit

import kotlinx.serialization.Serializable

/**
 * Model which represents content insets
 */
@Serializable
data class ContentInsets(
    val left: Int?,
    val right: Int?,
    val top: Int?,
    val bottom: Int?
)
