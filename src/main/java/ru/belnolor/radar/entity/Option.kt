/*
 * Wraps a String in a serializable inline value class that is encoded as the plain string.
 */
package ru.belnolor.radar.entity

import kotlin.jvm.JvmInline
import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class Option(val value: String)
