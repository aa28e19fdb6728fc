/*
 * Wraps a URL string in an inline class, serialized as the plain string.
 */
package ru.belnolor.core_entity.entity.common

import kotlin.jvm.JvmInline
import kotlinx.serialization.Serializable

@JvmInline
@Serializable
value class Url(val value: String)
