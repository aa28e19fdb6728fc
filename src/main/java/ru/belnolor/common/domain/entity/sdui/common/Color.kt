/*
 * Wraps an integer color value whose encoding and decoding are left entirely to ColorSerializer.
 */
package ru.belnolor.common.domain.entity.sdui.common

import kotlinx.serialization.Serializable
import ru.belnolor.common.data.network.serializer.ColorSerializer

@Deprecated("")
@Serializable(with = ColorSerializer::class)
data class Color(val value: Int)
