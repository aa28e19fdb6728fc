/*
 * Serializable pair of fill and border Colors, each encoded through ColorDeserializer.
 */
package ru.belnolor.core_entity.entity.common

import kotlinx.serialization.Serializable

@Serializable
data class Background(
    val color: Color,
    val border: Color
)
