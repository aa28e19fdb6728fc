/*
 * Pairs an Int value with a ControlState; serialization goes through ControlColorStateDeserializer
 * instead of a generated serializer.
 */
package ru.belnolor.core_entity.entity.deli_kit

import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.serializer.deli_kit.ControlColorStateDeserializer

@Serializable(with = ControlColorStateDeserializer::class)
data class ControlColorState(
    val value: Int,
    val state: ControlState
)
