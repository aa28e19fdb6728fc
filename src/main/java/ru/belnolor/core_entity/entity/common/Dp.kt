/*
 * Serializable inline wrapper over an Int, encoded as the bare Int.
 */
package ru.belnolor.core_entity.entity.common

import kotlinx.serialization.Serializable

@JvmInline
@Serializable
value class Dp(val value: Int)
