/*
 * Wraps a Long in a serializable inline value class that is encoded as the bare number.
 */
package ru.belnolor.radar.entity

import kotlin.jvm.JvmInline
import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class CarType(val value: Long)
